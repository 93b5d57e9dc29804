/*
 * Splash screen and entry routing. onCreate first drops duplicate launches into a running task.
 * Otherwise it loads base info and posts StartActivityRunnable after the splash delay.
 * checkLoginAndEnter is a static helper that sends any activity to the offline screen, to
 * MainActivity, or through a MyInfo request handled by LoginCallBack. downloadPatch fetches a
 * patch file only when the server's patch version is higher than the stored one.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.register.OfflineActivity;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.CacheDirUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class StartActivity extends BaseActivity{
    private Handler handler;
    /**
     * Splash delay in milliseconds: the enter runnable runs 1000 ms after the base info request is
     * sent.
     */
    private final int splashDelay = 1000;
    /**
     * Built when the activity is constructed, from whatever base URL UrlBean returns at that
     * moment.
     */
    private String baseInfoUrl = UrlBean.getBaseUrl() + "/Home/GetBaseInfo";

    public static void checkLoginAndEnter(Activity activity) {
        String token = AppPreferences.getInstance().getToken();
        // An empty stored token sends the user to OfflineActivity and finishes the caller.
        if (!StringUtils.isEmpty(token)) {
            String url = UrlBean.getBaseUrl() + "/My/MyInfo";
            int version = AppUtils.getApiVersion();

            RequestParams params = new RequestParams();
            params.addBodyParameter("tk", token);
            params.addBodyParameter("v", String.valueOf(version));
            HttpUtils httpUtils = new HttpUtils();
            // With a token but no network, the user still enters MainActivity after a toast, and
            // the profile request is skipped.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showLong(R.string.net_exception);
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new LoginCallBack(activity));
        } else {
            activity.startActivity(new Intent(activity, OfflineActivity.class));
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-root instance means the task already holds this app's activities.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // A launcher relaunch into a running task is finished at once, so the existing screens
            // stay on top.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
            // For this app's custom URI, the top tracked activity is brought forward; if the
            // tracker has none, the normal splash continues.
            if (Intent.ACTION_VIEW.equals(action) && "hdchuozhu://android".equals(intent.getDataString())) {
                Activity topActivity = ActivityTracker.getTopActivity();
                if (topActivity != null) {
                    Intent startIntent = new Intent();
                    startIntent.setClass(this, topActivity.getClass());
                    startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK together with SINGLE_TOP reuses the instance already on top instead
                    // of stacking a copy.
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(startIntent);
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_start);
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
        com.umeng.analytics.AnalyticsConfig.enableEncrypt(true);
        loadStartupData();
    }

    private void loadStartupData() {
        // The handler must exist before scheduleEnter posts to it.
        initHandler();
        requestBaseInfo();
        // The enter runnable is always posted, so the splash ends after the delay whether the base
        // info request succeeds, fails or is skipped offline.
        scheduleEnter();
    }

    private void initHandler() {
        handler = new Handler();
    }

    private void scheduleEnter() {
        handler.postDelayed(new StartActivityRunnable(this), splashDelay);
    }

    private void requestBaseInfo() {
        String token = AppPreferences.getInstance().getToken();
        int version = AppUtils.getApiVersion();

        RequestParams params = new RequestParams();
        // The token is sent even when empty; this request runs before any login check.
        params.addBodyParameter("tk", token);
        params.addBodyParameter("v", String.valueOf(version));
        HttpUtils httpUtils = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST, baseInfoUrl, params,
                    new StartConfigCallBack(this));
        }
    }

    @Override
    public String getPageName() {
        return "StartActivity";
    }

    /**
     * Example: stored patch version 3 and patchVc "5" starts a download, while "3" or "2" does
     * nothing. An empty patchVc returns at once, and a non-numeric one makes parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    void downloadPatch(String apiVersion, String patchVc, String url) {
        if (StringUtils.isEmpty(patchVc)) {
            return;
        }
        int patchVersion = Integer.parseInt(patchVc);
        int selfver = AppPreferences.getInstance().getPatchVersion();
        if (patchVersion > selfver) {
            HttpUtils http = new HttpUtils();
            String cachepath = CacheDirUtils.getCachePath(this);
            // The file is always saved as out.apatch in the cache directory, so each download
            // writes to the same path; apiVersion and patchVc go to PatchDownloadCallBack.
            http.download(url, cachepath + "/out.apatch", new PatchDownloadCallBack(this, apiVersion, patchVc));
        }
    }
}
