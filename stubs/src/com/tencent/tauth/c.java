// Stand-in for the QQ SDK's entry class (obfuscated c; no QQ app here): shares to QQ (a) and to
// Qzone (b) are accepted, kept in sharedToQq / sharedToQzone, and answered by the listener's
// complete a(Object) on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {

    /** The share parameters, in order, kept so that a run can show what was shared. */
    public static final List<Bundle> sharedToQq = new CopyOnWriteArrayList<Bundle>();
    public static final List<Bundle> sharedToQzone = new CopyOnWriteArrayList<Bundle>();

    public static c a(String appId, Context context) {
        return new c();
    }

    /** Share to QQ. */
    public void a(Activity activity, Bundle params, b listener) {
        share(sharedToQq, params, listener);
    }

    /** Share to Qzone. */
    public void b(Activity activity, Bundle params, b listener) {
        share(sharedToQzone, params, listener);
    }

    /** The result of a share already reached the listener when it was accepted. */
    public void handleShareResult(int requestCode, int resultCode, Intent data) {
    }

    private static void share(List<Bundle> kept, Bundle params, final b listener) {
        final Bundle copy = new Bundle(params);
        kept.add(copy);
        new Handler(Looper.getMainLooper()).post(() -> listener.a((Object) copy));
    }
}
