/*
 * Fills Robolectric's media store with picture rows backed by real PNG files, then exercises the
 * gallery pickers. It checks the single-select picker reached from the licence screen (the album
 * popup, filtering by album, and returning the chosen path), the empty-gallery toasts, and the
 * multi-select picker's limit and result broadcast. Pictures are inserted before a picker opens,
 * because the picker reads the store when it opens. Selections are read back through
 * PhotoAlbumHelper's static selected-photo list.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.common.Screens;
import com.welvitec.ttslenterprise.personinfo.AuthenticActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The gallery pickers over the device's images (its media store holds the pictures made here). */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** Saves pictures into the device's media store, in the given albums (DCIM folders), as a camera app would; their paths. */
    private static List<String> devicePictures(String... buckets) throws Exception {
        android.content.ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < buckets.length; i++) {
            ContentValues row = new ContentValues();
            // Display names repeat per call (p0.png, p1.png, ...); the store decides the actual
            // file path.
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + buckets[i] + "/");
            // The bucket id is the album name's hash, so pictures given the same album share one
            // id. Both "Camera" entries, for example, get the same value.
            row.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(buckets[i].hashCode()));
            android.net.Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // The device names an album after the picture's folder (this fake store after the top one).
            ContentValues album = new ContentValues();
            album.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, buckets[i]);
            // The album name is set by a separate update after the insert.
            media.update(uri, album, null, null);
            // Asks the store which file path it assigned, because the row alone holds no image
            // bytes.
            try (android.database.Cursor c = media.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File f = new File(c.getString(0));
                // The parent folders are created first, since the store only names the path.
                f.getParentFile().mkdirs();
                // Copies one of six sample PNGs, cycling by index; for example, i = 0 gives
                // truck1.png and i = 6 gives truck1.png again.
                Files.copy(new File("stubs/server/files/truck" + (i % 6 + 1) + ".png").toPath(), f.toPath());
                paths.add(f.getPath());
            }
        }
        return paths;
    }

    private static View cell(Activity picker, int i) {
        GridView grid = (GridView) picker.findViewById(R.id.gv_photo);
        // Builds cell i through the adapter with no view to reuse, rather than taking it from the
        // grid's laid-out children.
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void licencePhotoIsPickedFromAnAlbumAndShownOnTheLicenceScreen() throws Exception {
        // Two Camera pictures and one Screenshots picture. paths.get(1) is therefore the only
        // picture in the Screenshots album.
        List<String> paths = devicePictures("Camera", "Screenshots", "Camera");
        Activity licence = AppDriver.login(AppDriver.launch(), AppDriver.newAccount("-3"));
        // Logging in with this account lands on the licence screen, not the main screen.
        assertEquals(AuthenticActivity.class, licence.getClass());
        AppDriver.click(licence, R.id.relativeLayout_identity);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.photoAlbum).performClick();
        Intent start = Screens.started(licence);
        // The flag tells the picker which screen should receive the chosen photo.
        assertEquals("AuthenticActivity", start.getStringExtra("flag"));
        Activity picker = AppDriver.open(start);

        assertEquals("全部照片", Screens.text(picker, R.id.tv_title));
        assertEquals(3, ((GridView) picker.findViewById(R.id.gv_photo)).getAdapter().getCount());
        ImageView thumbnail = (ImageView) cell(picker, 0);
        // Polls up to 5 s, because thumbnails are decoded asynchronously and the cell holds a
        // BitmapDrawable only afterwards.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !(thumbnail.getDrawable() instanceof BitmapDrawable); ) {
            AppDriver.idle(50);
        }
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);

        // Clicking the title opens the album popup and shows the dimming background view.
        AppDriver.click(picker, R.id.tv_title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.view_bg).getVisibility());
        ListView albums = (ListView) popup.getContentView().findViewById(R.id.lv_album_list);
        List<String> names = new ArrayList<>();
        View screenshots = null;
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            View row = albums.getAdapter().getView(i, null, albums);
            // A row's label is all its texts joined, so an album name and its count read as one
            // string.
            String label = String.join("", Screens.texts(row));
            names.add(label);
            // The Screenshots row is found by its label prefix, because its position in the list
            // is not asserted.
            if (label.startsWith("截图")) {
                screenshots = row;
            }
        }
        // Three rows are expected: all photos with 3, the two-picture Camera album, and the
        // Screenshots album.
        assertEquals(3, names.size());
        assertTrue(names.get(0), names.get(0).matches("全部照片\\s*\\(\\s*3\\s*\\)"));
        assertTrue(names.get(1), names.get(1).matches("相册\\s*\\(\\s*2\\s*\\)"));
        assertNotNull(screenshots);
        // Choosing an album closes the popup, hides the background, puts the album name in the
        // title and narrows the grid to that album's one picture.
        screenshots.performClick();
        Screens.flush();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, picker.findViewById(R.id.view_bg).getVisibility());
        assertEquals("截图", Screens.text(picker, R.id.tv_title));
        assertEquals(1, ((GridView) picker.findViewById(R.id.gv_photo)).getAdapter().getCount());

        // In the single picker, one tap chooses the photo and closes the picker.
        cell(picker, 0).performClick();
        Screens.flush();
        assertTrue(picker.isFinishing());
        assertEquals(paths.get(1), ((PhotoItem) PhotoAlbumHelper.getSelectedPhotos().get(0)).getPath());
        // Back on the licence screen, the chosen path is stored in photoPath and the commit button
        // becomes enabled.
        assertTrue(licence.findViewById(R.id.tv_commit).isEnabled());
        assertEquals(paths.get(1), ReflectionHelpers.getField(licence, "photoPath"));
    }

    @Test
    public void emptyGallerySaysSo() throws Exception {
        // Called with no albums, it inserts nothing, so the picker opens on an empty gallery.
        devicePictures();
        Activity picker = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PhotoSingleSelectActivity.class)
                .putExtra("flag", "AuthenticActivity"));
        // An empty gallery gives this toast on open, and again in place of the album popup when
        // the title is clicked.
        assertEquals("您的相册是空的，去拍照上传吧~", ShadowToast.getTextOfLatestToast());
        AppDriver.click(picker, R.id.tv_title);
        assertEquals("您的相册是空的，去拍照上传吧~", ShadowToast.getTextOfLatestToast());

        // a photo taken since shows in the picker opened next
        devicePictures("Camera");
        // A new picker queries the store again, so the one picture inserted since is listed.
        picker = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PhotoSingleSelectActivity.class)
                .putExtra("flag", "AuthenticActivity"));
        assertEquals("全部照片", Screens.text(picker, R.id.tv_title));
        assertEquals(1, ((GridView) picker.findViewById(R.id.gv_photo)).getAdapter().getCount());
    }

    @Test
    public void multiPickerTicksUpToItsLimitAndSendsThemBack() throws Exception {
        // One more picture than the limit, all in one album, so the last cell tests the limit.
        String[] buckets = new String[PhotoMultiAdapter.MAX_SELECTED + 1];
        java.util.Arrays.fill(buckets, "Camera");
        devicePictures(buckets);
        Activity picker = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PhotoMultiSelectActivity.class)
                .putExtra("flag", "test"));
        // Confirming with nothing ticked gives a toast instead of finishing.
        AppDriver.click(picker, R.id.tv_ok);
        assertEquals("您还没有选择图片呢！", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < PhotoMultiAdapter.MAX_SELECTED; i++) {
            cell(picker, i).performClick();
        }
        // The button counts ticked pictures over the limit; the hard-coded 9 assumes MAX_SELECTED
        // is 9.
        assertEquals("确定(9/9)", Screens.text(picker, R.id.tv_ok));
        // Ticking beyond the limit is refused with a toast, and the count stays unchanged.
        cell(picker, PhotoMultiAdapter.MAX_SELECTED).performClick();
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        View first = cell(picker, 0);
        // Clicking a ticked cell unticks it, lowering both the button count and the shared
        // selection.
        first.performClick();
        assertEquals("确定(8/9)", Screens.text(picker, R.id.tv_ok));
        assertEquals(PhotoMultiAdapter.MAX_SELECTED - 1, PhotoAlbumHelper.getSelectedPhotos().size());

        // Confirming finishes the picker and sends a MULTI_SELECT_OK broadcast that carries the
        // caller's flag back. The last broadcast sent is the one checked.
        AppDriver.click(picker, R.id.tv_ok);
        assertTrue(picker.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent ok = sent.get(sent.size() - 1);
        assertEquals("MULTI_SELECT_OK", ok.getAction());
        assertEquals("test", ok.getStringExtra("flag"));
    }
}
