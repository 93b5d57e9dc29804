// Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app here): its IWXAPI says WeChat is
// installed and supported, and accepts every request, keeping it in sentRequests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    /** Every request sent, in order, kept so that a run can show what was shared. */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return sentRequests.add(req);
            }
        };
    }
}
