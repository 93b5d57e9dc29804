// Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app here): WeChat counts as installed, at a
// version that supports this API, unless a test says otherwise through installed/versionCode
// (SUPPORTED_VERSION is this stand-in's own threshold); every request is accepted and kept in
// sentRequests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

    /** Every request sent, in order, kept so that a run can show what was shared. */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<BaseReq>();

    /** The lowest WeChat version code taken as supporting this API. */
    public static final int SUPPORTED_VERSION = 600;
    /** Whether WeChat is on the device, and its version code. */
    public static boolean installed = true;
    public static int versionCode = SUPPORTED_VERSION;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed && versionCode >= SUPPORTED_VERSION;
            }

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Accepted, and true, even when installed is false, while the SDK's sendReq fails
                // without WeChat on the device.
                return sentRequests.add(req);
            }
        };
    }
}
