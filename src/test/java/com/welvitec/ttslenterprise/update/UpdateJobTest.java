/*
 * Drives the app against the backend that AppDriver starts, checking the update offer that appears
 * after login, the background download it starts, and either the install screen on success or the
 * failure text when the download URL is bad. The backend is started once for the class, and each
 * test gets a fresh process. Each test raises the shared baseinfo version so the offer appears,
 * keeps the original cv and durl in static fields, and writes them back afterwards. confirmOffer
 * logs in, checks and accepts the offer dialog, and returns the download notification (id 1). The
 * other helpers inflate that notification's content view to read its text and progress.
 */
package com.welvitec.ttslenterprise.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Issue 9, job 7: the update offer on the main screen, its download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /**
     * The backend's original baseinfo values, saved before each test changes them and put back by
     * restore() so the changes do not outlast the test.
     */
    private static Object cv, durl;

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
        // The saved values are read before anything is changed; restore() writes back exactly
        // these.
        JSONObject b = baseinfo();
        cv = b.get("cv");
        durl = b.get("durl");
        b.put("cv", 212); // the stand-in offers a newer version
    }

    @After
    public void restore() {
        // Both keys are restored after every test, although only the failure test changes durl.
        baseinfo().put("cv", cv);
        baseinfo().put("durl", durl);
    }

    private static JSONObject baseinfo() {
        return AppDriver.server.state.data.getJSONObject("baseinfo");
    }

    private static ShadowNotificationManager notifications() {
        // Robolectric's shadow records each notification the app posts under its id, and
        // getNotification gives null once that id is cancelled.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Logs in to the main screen, checks the offer and confirms it; the download notification. */
    private static Notification confirmOffer(Activity[] main) throws Exception {
        // main is a one-element array used as an out-parameter, so the caller gets both the main
        // activity and the returned notification.
        main[0] = AppDriver.login(AppDriver.launch(), AppDriver.newAccount("1"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.tv_header)).getText().toString());
        // The dialog shows comrk with every "/r" turned into a line break, so the expected text
        // applies the same replacement.
        assertEquals(baseinfo().getString("comrk").replace("/r", "\n"),
                ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        offer.findViewById(R.id.tv_submit).performClick();
        assertEquals("正在后台下载更新包！", ShadowToast.getTextOfLatestToast());
        // The download notification is posted under id 1 and starts at 0 percent.
        Notification n = notifications().getNotification(1);
        assertEquals("已下载0%", text(n, R.id.tv_progress));
        return n;
    }

    private static View shown(Notification n) {
        // Inflates the notification's RemoteViews anew on each call. Texts read after the download
        // therefore show what the app has since set on this same Notification object.
        return n.contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    private static String text(Notification n, int id) {
        return ((TextView) shown(n).findViewById(id)).getText().toString();
    }

    @Test
    public void confirmedOfferDownloadsWithProgressAndOpensInstaller() throws Exception {
        Activity[] main = new Activity[1];
        Notification n = confirmOffer(main);
        // Waits up to 10000 ms for the next activity the main screen starts, which here is the
        // package installer.
        Intent install = AppDriver.nextStarted(main[0], 10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("freight_enterprise.apk", apk.getName());
        // The saved APK must match the server's file byte for byte, so a truncated or partial
        // download fails here.
        assertArrayEquals(Files.readAllBytes(new File(AppDriver.server.state.filesDir, "freight_enterprise.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        assertEquals("已完成下载", text(n, R.id.tv_progress));
        assertEquals(100, ((ProgressBar) shown(n).findViewById(R.id.pb_download)).getProgress());
        // After a successful download the notification is cancelled, yet n still holds its final
        // content.
        assertNull(notifications().getNotification(1));
    }

    @Test
    public void failedDownloadSaysSoInTheNotification() throws Exception {
        // The server answers 404 for a path under /files/ that names no file, which makes the
        // download fail.
        baseinfo().put("durl", "/files/missing.apk");
        Activity[] main = new Activity[1];
        Notification n = confirmOffer(main);
        // Polls for up to 5 s until the app marks the notification auto-cancel, its signal that
        // the failure was handled.
        for (long end = System.currentTimeMillis() + 5000;
             (n.flags & Notification.FLAG_AUTO_CANCEL) == 0 && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        assertEquals("下载失败！", text(n, R.id.tv_progress));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Unlike the success case, the failed notification stays posted.
        assertEquals(n, notifications().getNotification(1));
        // No installer is opened after a failed download.
        assertNull(shadowOf(main[0]).getNextStartedActivity());
    }
}
