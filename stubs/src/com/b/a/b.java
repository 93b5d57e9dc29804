// Stand-in for an analytics main agent (obfuscated com.b.a.b; no statistics service here): page
// start a(String) / end b(String), resume b(Context) / pause a(Context), the switch a(boolean) and
// the set-up c(Context) are accepted; the last page started and ended are kept.
package com.b.a;

import android.content.Context;

public class b {

    public static String lastPageStarted;
    public static String lastPageEnded;

    /** Page start. */
    public static void a(String page) {
        lastPageStarted = page;
    }

    /** Page end. */
    public static void b(String page) {
        lastPageEnded = page;
    }

    /** Resume. */
    public static void b(Context context) {
    }

    /** Pause. */
    public static void a(Context context) {
    }

    public static void a(boolean enabled) {
    }

    public static void c(Context context) {
    }
}
