// Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app here): its IWXAPI finds WeChat by its
// package on the device (supported from version code SUPPORTED_VERSION, this stand-in's own
// threshold), and accepts every request, keeping it in sentRequests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    /** Every request sent, in order, kept so that a run can show what was shared. */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<BaseReq>();

    /** WeChat's package name, as the device lists it. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The lowest WeChat version code taken as supporting this API. */
    public static final int SUPPORTED_VERSION = 600;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                PackageInfo info = wechat();
                return info != null && info.versionCode >= SUPPORTED_VERSION;
            }

            private PackageInfo wechat() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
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
