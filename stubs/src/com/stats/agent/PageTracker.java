// Stand-in for a page-statistics agent (no statistics service here): keeps the last page started
// and ended.
package com.stats.agent;

public class PageTracker {

    public static String lastPageStarted;
    public static String lastPageEnded;

    public static void onPageStart(String page) {
        lastPageStarted = page;
    }

    public static void onPageEnd(String page) {
        lastPageEnded = page;
    }
}
