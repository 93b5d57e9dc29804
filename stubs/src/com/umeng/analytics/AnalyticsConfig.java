// Stand-in for Umeng's analytics settings (no statistics service here; the served 6.x jar keeps
// no enableEncrypt here): the switch is accepted.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enabled) {
    }
}
