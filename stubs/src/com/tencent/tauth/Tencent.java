// Stand-in for the QQ SDK's entry class (no QQ app here): shares to QQ and to Qzone are accepted,
// kept in sharedToQq / sharedToQzone, and answered by the listener's onComplete on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {

    /** The share parameters, in order, kept so that a run can show what was shared. */
    public static final List<Bundle> sharedToQq = new CopyOnWriteArrayList<Bundle>();
    public static final List<Bundle> sharedToQzone = new CopyOnWriteArrayList<Bundle>();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(sharedToQq, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(sharedToQzone, params, listener);
    }

    /** The result of a share already reached the listener when it was accepted. */
    public void handleShareResult(int requestCode, int resultCode, Intent data) {
    }

    private static void share(List<Bundle> kept, Bundle params, final IUiListener listener) {
        final Bundle copy = new Bundle(params);
        kept.add(copy);
        // Always onComplete with the copied params, never onError or onCancel, while the QQ SDK
        // answers with QQ's reply after its share screen returns.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(copy));
    }
}
