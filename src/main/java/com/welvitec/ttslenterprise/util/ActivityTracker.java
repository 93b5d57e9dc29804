/*
 * Static registry of the app's live activities in one list shared by all callers. addActivity
 * ignores a duplicate, so registering twice leaves one entry, and a single remove then drops it.
 * finishAll empties the list, and the two lookups walk it from the newest end.
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. Each activity adds itself when created and removes
 * itself when destroyed, so an empty list means no screen of the app is running.
 */
public class ActivityTracker {

    /**
     * Static, so it lives as long as the process and keeps a strong reference to each activity
     * until it is removed.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Same as addActivity, under the name the picker screens use.
     */
    public static void register(Activity activity) {
        addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes the first equal entry. An activity that was never added is ignored.
        activities.remove(activity);
    }

    /**
     * Same as removeActivity, under the name the picker screens use.
     */
    public static void unregister(Activity activity) {
        removeActivity(activity);
    }

    /**
     * Finishes every tracked activity. Their onDestroy removes them later, so a copy is walked.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once rather than waiting for each onDestroy, so getCurrentActivity returns
        // null straight after.
        activities.clear();
    }

    /**
     * Closing every screen ends the app.
     */
    public static void exitApp() {
        finishAll();
    }

    /**
     * The newest tracked activity, or null when the app has no screen running.
     */
    public static Activity getCurrentActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * The newest activity that has been shown, i.e. the one the user was on. An activity still in
     * onCreate (such as a launcher screen started over the app) has no window yet and is skipped.
     */
    public static Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // peekDecorView returns null when no decor exists yet and does not create one, unlike
            // getDecorView.
            View decor = activity.getWindow().peekDecorView();
            if (!activity.isFinishing() && decor != null && decor.getWindowToken() != null) {
                return activity;
            }
        }
        return null;
    }
}
