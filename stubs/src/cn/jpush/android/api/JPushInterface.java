// Stand-in for the JPush push service's client API (no push service here): it keeps what it was
// asked (alias, stopped flag) and answers setAlias with success. The action and extra names match
// the receiver's intent filter in AndroidManifest.xml.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** What the app asked for, kept so that a run can show it. */
    public static boolean debugMode;
    public static boolean initialized;
    public static boolean stopped;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // Only sets a flag; JPush's init also starts its push service.
        initialized = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        // Always answers 0; JPush gives a nonzero code when setting the alias fails.
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, newAlias, null));
    }
}
