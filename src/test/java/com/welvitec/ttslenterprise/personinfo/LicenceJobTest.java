/*
 * Tests the licence authentication screen. An account whose auth is "-3" is routed there on login.
 * A picture arrives either from a camera intent, whose output file the test writes itself, or from
 * the album picker, which a fake MediaStore provider feeds. Submitting uploads the picture, and
 * results are checked on screen and in the State account: its auth value, its pic path and the
 * backend's uploads map. A rejection push reopens the screen, where the back key is held and only
 * the screen's own back view leaves.
 */
package com.welvitec.ttslenterprise.personinfo;

import static com.welvitec.ttslenterprise.personinfo.MeFixture.started;
import static com.welvitec.ttslenterprise.personinfo.MeFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.util.photoselect.PhotoSingleSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import stubs.backend.State;

/** Issue 16, job 3: licence authentication (AuthenticActivity). */
@RunWith(RobolectricTestRunner.class)
public class LicenceJobTest {

    /**
     * One backend serves every test in the class, and each test uses its own new account.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A small picture file, as a camera or the gallery holds one. */
    private static File picture(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Logs a new account with no licence in: the login leads to the authentication screen. */
    private static Activity authentication(String phone) throws Exception {
        // AppPreferences is a process-wide singleton, so the token is cleared first so that one
        // left by an earlier test is not reused. An account with auth "-3" must then land on
        // AuthenticActivity.
        com.welvitec.ttslenterprise.application.AppPreferences.getInstance().setToken("");
        Activity auth = AppDriver.login(AppDriver.launch(), phone);
        assertEquals(AuthenticActivity.class, auth.getClass());
        return auth;
    }

    /** The camera choice of the photo dialog; the camera writes the file it was given and answers OK. */
    private static void takePhoto(Activity auth, boolean empty) throws Exception {
        AppDriver.click(auth, R.id.relativeLayout_identity);
        MeFixture.dialog().findViewById(R.id.photoCamera).performClick();
        Intent camera = started(auth);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        if (empty) {
            out.getParentFile().mkdirs();
            out.createNewFile();
        } else {
            picture(out);
        }
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("拍照成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAccountTakesAPhotoAndSubmitsItForReview() throws Exception {
        String phone = AppDriver.newAccount("-3");
        Activity auth = authentication(phone);
        assertEquals("未上传资料", text(auth, R.id.tv_authenticState));
        // Before any picture exists, the state text reads "未上传资料" and commit is disabled.
        assertTrue(!auth.findViewById(R.id.tv_commit).isEnabled());

        takePhoto(auth, false);
        assertTrue(auth.findViewById(R.id.tv_commit).isEnabled());
        AppDriver.click(auth, R.id.tv_commit);
        // The commit uploads and then saves, so the next start may take up to 8000 ms.
        Intent next = AppDriver.nextStarted(auth, 8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("提交成功，1小时内审核反馈！", ShadowToast.getTextOfLatestToast());
        State.Account a = MeFixture.account(phone);
        // After submission the account's auth is "0". Its pic is a "/files/" path whose remainder
        // is the uploads key, so "/files/abc.png" is stored under "abc.png".
        assertEquals("0", a.auth);
        synchronized (AppDriver.server.state) {
            assertTrue(AppDriver.server.state.uploads.containsKey(a.pic.substring("/files/".length())));
        }
    }

    @Test
    public void albumPickReachesTheScreenThroughTheSelectionBroadcast() throws Exception {
        // The picture lives under the app's cache dir. Its path is what the cursor's _data column
        // hands the picker.
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/licence.png"));
        MatrixCursor gallery = new MatrixCursor(new String[]{"_display_name", "_data", "date_added", "_id",
                "bucket_id", "bucket_display_name"});
        gallery.addRow(new Object[]{"licence.png", photo.getPath(), 1L, "7", "11", "Camera"});
        // Every query against MediaStore's authority now returns this one-row cursor, whatever the
        // uri, projection or selection. The other provider methods do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return gallery; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });

        Activity auth = authentication(AppDriver.newAccount("-3"));
        AppDriver.click(auth, R.id.relativeLayout_identity);
        MeFixture.dialog().findViewById(R.id.photoAlbum).performClick();
        // The album choice must have started PhotoSingleSelectActivity.
        Activity picker = AppDriver.follow(auth, 3000);
        assertEquals(PhotoSingleSelectActivity.class, picker.getClass());
        GridView grid = picker.findViewById(R.id.gv_photo);
        // Clicks the first cell's built view. The choice reaches the authentication screen by
        // broadcast, so idle lets it arrive before the picker and the screen are checked.
        grid.getAdapter().getView(0, null, grid).performClick();
        AppDriver.idle(100);
        assertTrue(picker.isFinishing());
        assertTrue(auth.findViewById(R.id.tv_commit).isEnabled());
        // Once a picture is set, the linear_identity placeholder is hidden.
        assertEquals(android.view.View.GONE, auth.findViewById(R.id.linear_identity).getVisibility());
    }

    @Test
    public void anEmptyPhotoIsRefusedAndTheButtonOffersARetry() throws Exception {
        String phone = AppDriver.newAccount("-3");
        Activity auth = authentication(phone);
        // The zero-byte file passes the camera step but fails at upload.
        takePhoto(auth, true);
        AppDriver.click(auth, R.id.tv_commit);
        // On failure the button text turns to the retry prompt and the button stays enabled. The
        // account's auth in State keeps "-3".
        until("the retry", 8000, () -> "提交失败，点击重试！".equals(text(auth, R.id.tv_commit)));
        assertEquals("上传图片失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.findViewById(R.id.tv_commit).isEnabled());
        assertEquals("-3", MeFixture.account(phone).auth);
    }

    @Test
    public void rejectionPushLeadsBackToTheScreenWhoseBackButtonLeaves() throws Exception {
        // Starts from an account with auth "0", which reaches the main screen. The push carries
        // da.val "2".
        String phone = AppDriver.newAccount("0");
        Activity main = MeFixture.mainScreen(phone);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE,
                        "{\"tll\":\"认证\",\"cnt\":\"认证未通过\",\"stp\":\"2\",\"da\":{\"mid\":\"1\",\"val\":\"2\"}}"));
        // The push is answered with a dialog titled "认证未通过". Confirming it starts
        // AuthenticActivity, which then shows "审核不通过".
        MeFixture.dialogTitled("认证未通过");
        MeFixture.confirm();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthenticActivity.class.getName(), again.getComponent().getClassName());
        Activity auth = AppDriver.open(again);
        assertEquals("审核不通过", text(auth, R.id.tv_authenticState));

        auth.onBackPressed(); // the back key is kept from leaving
        assertTrue(!auth.isFinishing());
        // Only the tv_back view finishes the screen.
        AppDriver.click(auth, R.id.tv_back);
        assertTrue(auth.isFinishing());
    }
}
