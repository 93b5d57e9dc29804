/*
 * Base for activities that keeps each instance in ActivityTracker from onCreate until onDestroy.
 * It also reports page start and end to the analytics agent on resume and pause, under the name
 * the subclass returns from getPageName.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.os.Bundle;

import com.welvitec.ttslenterprise.util.ActivityTracker;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getPageName());
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getPageName());
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.removeActivity(this);
    }

    /**
     * Used as the analytics page name on both resume and pause, so a screen must return the same
     * value each time.
     */
    public abstract String getPageName();
}
