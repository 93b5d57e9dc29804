// Stand-in for Umeng's analytics agent (no statistics service here). Maven Central serves only its
// 6.x jar, which lacks updateOnlineConfig; the calls are accepted, and the last page started and
// ended are kept.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static String lastPageStarted;
    public static String lastPageEnded;

    public static void onPageStart(String page) {
        lastPageStarted = page;
    }

    public static void onPageEnd(String page) {
        lastPageEnded = page;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
