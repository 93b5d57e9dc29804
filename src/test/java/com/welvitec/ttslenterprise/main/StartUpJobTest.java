/*
 * Exercises the launch activity's start-up: storing the server's base info in preferences and
 * files, routing by token and account state, handling a reopen link while the app runs, and
 * fetching a patch file. route opens the launcher intent and returns the intent of the screen it
 * starts without opening that screen. This lets one test route several times after changing the
 * server's account. Each test begins with a fresh process, and tests that change the shared server
 * data or base URL restore it in a finally block for later tests.
 */
package com.welvitec.ttslenterprise.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;
import com.welvitec.ttslenterprise.register.OfflineActivity;
import com.welvitec.ttslenterprise.util.CacheDirUtils;
import com.welvitec.ttslenterprise.util.FileUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.backend.State;

/** Issue 9, jobs 1-3: start-up config and routing, the reopen link, the patch download. */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** The screen the launcher's StartActivity routes to, not opened. */
    private static Intent route() throws Exception {
        // Gives the start screen up to 10 s to route somewhere, then fails if nothing was started.
        Intent next = AppDriver.nextStarted(AppDriver.open(launcher()), 10000);
        assertTrue("StartActivity routed nowhere", next != null);
        return next;
    }

    private static JSONObject baseinfo() {
        return AppDriver.server.state.data.getJSONObject("baseinfo");
    }

    @Test
    public void launchStoresConfigForItsReadersAndWelcomeShowsLoginBanners() throws Exception {
        Activity welcome = AppDriver.launch();
        // Without a token, the launch ends on OfflineActivity.
        assertEquals(OfflineActivity.class, welcome.getClass());

        JSONObject b = baseinfo();
        AppPreferences p = AppPreferences.getInstance();
        assertEquals(b.getIntValue("cv"), p.getAppVersion());
        assertEquals(AppDriver.server.state.data.getJSONArray("gevan"), JSON.parseArray(p.getGoodsEvaluation()));
        assertEquals(AppDriver.server.state.data.getJSONArray("vevan"), JSON.parseArray(p.getCarEvaluation()));
        // The picture and download paths arrive relative and are stored with the base URL in
        // front.
        assertEquals(UrlBean.getBaseUrl() + b.getString("spicurl"), p.getSharePicUrl());
        assertEquals(UrlBean.getBaseUrl() + b.getString("durl"), p.getAppDownloadUrl());
        assertEquals(b.getString("isqrshow"), p.getQrCodeShow());
        assertEquals(b.getString("conph"), p.getServicePhone());
        // The update text, the special-line info and both banner lists are kept as files rather
        // than preferences. The banners are compared after the same URL prefixing that banners
        // applies.
        assertEquals(b.getString("comrk"), FileUtils.readFile(welcome, "app_update_content"));
        assertEquals(b.getJSONObject("dlst"), JSON.parseObject(FileUtils.readFile(welcome, "temai_info")));
        assertEquals(banners("banners"), JSON.parseArray(FileUtils.readFile(welcome, "homepage_pics")));
        JSONArray login = banners("loginBanners");
        assertEquals(login, JSON.parseArray(FileUtils.readFile(welcome, "login_pics")));

        // The welcome pager got one page per login banner, its picture fetched from the stand-in.
        ViewPager pager = (ViewPager) ((ViewGroup) welcome.findViewById(R.id.vp_info)).getChildAt(0);
        assertEquals(login.size(), pager.getAdapter().getCount());
        // The expected picture is decoded from the server's file, found by cutting everything
        // through /files/ off the banner URL.
        android.graphics.Bitmap served = android.graphics.BitmapFactory.decodeFile(new File(AppDriver.server.state.filesDir,
                login.getJSONObject(0).getString("url").replaceAll(".*/files/", "")).getPath());
        android.graphics.Bitmap shown = null;
        // Polls up to 5 s until the first page shows a bitmap as wide as the served one; a
        // drawable that is not a bitmap counts as not loaded.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; AppDriver.idle(100)) {
            ImageView page = (ImageView) pager.getChildAt(0);
            shown = page.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) page.getDrawable()).getBitmap() : null;
            if (shown != null && shown.getWidth() == served.getWidth()) {
                break;
            }
        }
        assertEquals(served.getWidth() + "x" + served.getHeight(), shown.getWidth() + "x" + shown.getHeight());
    }

    /** The data file's banners as the stand-in sends them: picture and link made URLs. */
    private static JSONArray banners(String key) {
        JSONArray out = new JSONArray();
        for (Object o : AppDriver.server.state.data.getJSONArray(key)) {
            // Each banner is cloned so that prefixing url and hoplink leaves the server's data
            // unchanged for later reads.
            JSONObject banner = (JSONObject) ((JSONObject) o).clone();
            banner.put("url", UrlBean.getBaseUrl() + banner.getString("url"));
            banner.put("hoplink", UrlBean.getBaseUrl() + banner.getString("hoplink"));
            out.add(banner);
        }
        return out;
    }

    @Test
    public void withTokenTheAccountCheckRoutesByAuthAndStatus() throws Exception {
        String phone = AppDriver.newAccount("1");
        AppDriver.login(AppDriver.launch(), phone);
        State.Account account = AppDriver.server.state.accountByPhone(phone);

        // With an approved account logged in, routing opens MainActivity and stores the returned
        // user and the auth value "1".
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
        assertEquals(account.cna, UserPreferences.getInstance().getLoginUser().getCna());
        assertEquals("1", UserPreferences.getInstance().getAuthToken());

        // Changing auth on the server's account changes the next route, since every route runs the
        // account check again.
        account.auth = "2"; // licence rejected: the authentication screen
        Intent auth = route();
        assertEquals(AuthenticActivity.class.getName(), auth.getComponent().getClassName());
        // The authentication screen is opened with type "1".
        assertEquals("1", auth.getStringExtra("type"));
        assertEquals("2", UserPreferences.getInstance().getAuthToken());

        account.auth = "3"; // frozen: the welcome screen
        assertEquals(OfflineActivity.class.getName(), route().getComponent().getClassName());

        synchronized (AppDriver.server.state) { // the token no longer known: s=2, the welcome screen
            AppDriver.server.state.tokens.values().remove(account.id);
        }
        assertEquals(OfflineActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void withTokenAndServerUnreachableSaysSoAndOpensMain() throws Exception {
        // A stored token makes the start screen check the account. Pointing the base URL at a port
        // with nothing listening makes that request fail, and the finally restores the URL.
        AppPreferences.getInstance().setToken("t");
        String base = UrlBean.getBaseUrl();
        UrlBean.setBaseUrl("http://127.0.0.1:1");
        try {
            assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
        } finally {
            UrlBean.setBaseUrl(base);
        }
        // On that failure the server-error toast shows, and routing still goes to MainActivity.
        assertEquals(app().getString(R.string.server_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkReopensTheScreenTheUserWasOn() throws Exception {
        Activity main = AppDriver.login(AppDriver.launch(), AppDriver.newAccount("1"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hdchuozhu://android"));
        // The class name comes from whatever activity the package manager resolves for the link's
        // scheme.
        link.setClassName(app(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, link);
        // Must be set before setup, because the screen decides during creation whether it is
        // starting a task or joining a running one.
        shadowOf(start.get()).setIsTaskRoot(false); // the app runs: the link's screen joins its task
        start.setup();
        Intent back = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(main.getClass().getName(), back.getComponent().getClassName());
        // The link brings back the screen the user was on with exactly NEW_TASK and SINGLE_TOP,
        // and the start screen finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(start.get().isFinishing());

        // The launcher icon while the app runs only brings the task back.
        ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class, launcher());
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();
        assertTrue(again.get().isFinishing());
        // Nothing is started within 1.5 s; the start screen just finishes so the running task
        // shows.
        assertNull(AppDriver.nextStarted(again.get(), 1500));
    }

    private static File patchFile() {
        // An accepted patch is copied to apatch/out.apatch under the files directory, while
        // downloaded() names where the download lands in the cache.
        return new File(new File(app().getFilesDir(), "apatch"), "out.apatch");
    }

    private static File downloaded() {
        return new File(CacheDirUtils.getCachePath(app()), "out.apatch");
    }

    private static void waitFor(File f) {
        // Polls up to 5 s for the file to appear and returns either way, leaving the caller's
        // asserts to report a missing file.
        for (long end = System.currentTimeMillis() + 5000; !f.exists() && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
    }

    @Test
    public void newerPatchForThisVersionIsDownloadedHandedOnAndRecorded() throws Exception {
        AppDriver.launch();
        waitFor(patchFile());
        JSONObject patch = baseinfo().getJSONObject("androidpatch");
        // The copied patch must match the server's file byte for byte, that file's path being the
        // entry's patch value minus its /files/ prefix. Its patchvc must then be recorded as the
        // patch version.
        assertArrayEquals(Files.readAllBytes(new File(AppDriver.server.state.filesDir,
                        patch.getString("patch").substring("/files/".length())).toPath()),
                Files.readAllBytes(patchFile().toPath()));
        assertEquals(patch.getIntValue("patchvc"), AppPreferences.getInstance().getPatchVersion());

        // Not newer than the recorded one: no download at the next start.
        assertTrue(downloaded().delete());
        AppDriver.launch();
        AppDriver.idle(500);
        assertFalse(downloaded().exists());
    }

    @Test
    public void patchForAnotherVersionIsNotApplied() throws Exception {
        JSONObject patch = baseinfo().getJSONObject("androidpatch");
        String forVc = patch.getString("patchforvc");
        // With a patchforvc other than the installed version, the patch is still downloaded but
        // never copied, and the recorded version stays 0.
        patch.put("patchforvc", "210");
        try {
            AppDriver.launch();
            waitFor(downloaded());
            AppDriver.idle(300);
        } finally {
            patch.put("patchforvc", forVc);
        }
        assertTrue(downloaded().exists());
        assertFalse(patchFile().exists());
        assertEquals(0, AppPreferences.getInstance().getPatchVersion());
    }
}
