/*
 * Walks from the main screen's find tab to the details screen of a car with more than one picture,
 * then taps a picture to open the photo browser. It checks the extras the browser receives, its
 * index indicator, that the shown page's image is downloaded into the cache, paging, and that a
 * single tap closes it. carDetails polls the car list until some row opens details for such a
 * vehicle, judged by the server's own state. find searches a view tree depth-first. Private fields
 * of the picture pager and the browser are read by reflection or package access.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.carlist.CarDetailsActivity;
import com.welvitec.ttslenterprise.common.Screens;
import com.welvitec.ttslenterprise.view.CycleViewPager;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The photo browser, opened from a vehicle's pictures on its details screen (find tab, car list). */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** Main screen, find tab, the car row whose vehicle has several pictures: its details screen. */
    private static Activity carDetails() throws Exception {
        Activity main = Screens.main();
        // Lets the main screen finish its startup work before the tab is clicked.
        AppDriver.idle(100);
        AppDriver.click(main, R.id.linear_find);
        AppDriver.idle(300);
        // The car list lives inside the find tab's content frame.
        ListView list = (ListView) main.findViewById(R.id.frame_content1).findViewById(R.id.zListView);
        // Rows arrive from the backend asynchronously, so the list is re-scanned after each 100 ms
        // idle until 8 s have passed.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle(100);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each pass builds every row afresh through the adapter, with no view to reuse.
                View row = list.getAdapter().getView(i, null, list);
                View item = row == null ? null : row.findViewById(R.id.ll_item);
                if (item != null) {
                    item.performClick();
                    // getNextStartedActivity removes the intent it returns, so each click's intent
                    // is inspected exactly once.
                    Intent next = shadowOf(main).getNextStartedActivity();
                    // A row is accepted only if it opened CarDetailsActivity for a vehicle the
                    // server knows, and that vehicle has at least two photos.
                    if (next != null && next.getComponent().getClassName().equals(CarDetailsActivity.class.getName())
                            && AppDriver.server.state.vehicles.containsKey(next.getStringExtra("vid"))
                            && AppDriver.server.state.vehicles.get(next.getStringExtra("vid")).photos.size() > 1) {
                        return AppDriver.open(next);
                    }
                }
            }
        }
        // Reached only when the 8 s deadline passes without a suitable row.
        throw new AssertionError("no car row opened the details of a vehicle with several pictures");
    }

    /**
     * Depth-first, pre-order search. It returns root itself if root matches, otherwise the first
     * matching descendant, or null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void vehiclePictureOpensTheBrowserAtItsIndexDownloadingEachPage() throws Exception {
        Activity details = carDetails();
        CycleViewPager pictures = null;
        // Polls until the picture pager exists, is visible and has filled its page list. Pictures
        // load after the details screen opens.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; AppDriver.idle(100)) {
            pictures = find(details.getWindow().getDecorView(), CycleViewPager.class);
            if (pictures != null && pictures.getVisibility() == View.VISIBLE
                    && !ReflectionHelpers.<List<View>>getField(pictures, "views").isEmpty()) {
                break;
            }
        }
        List<View> pages = ReflectionHelpers.getField(pictures, "views");
        // The pager must hold more than three pages, so that at least two pictures remain once its
        // two extra pages are set aside.
        assertTrue("the vehicle has several pictures", pages.size() > 3);
        // The picture count is the page count minus two; for example, 5 pages mean 3 pictures.
        int count = pages.size() - 2;
        // Page 2 of the pager opens the browser at position 1, so pager pages are offset by one
        // from picture indexes.
        pages.get(2).performClick();
        Intent open = Screens.started(details);
        ArrayList<String> urls = open.getStringArrayListExtra("picUrls");
        assertEquals(count, urls.size());
        assertEquals(1, open.getIntExtra("position", -1));
        // isModify is false when opened from car details, which keeps the select control hidden in
        // the browser.
        assertFalse(open.getBooleanExtra("isModify", true));

        Activity browser = AppDriver.open(open);
        TextView indicator = (TextView) browser.findViewById(R.id.tv_indicator);
        // The indicator shows position plus one over the total; for example, position 1 of 3 reads
        // "2/3".
        assertEquals("2/" + count, indicator.getText().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.img_select).getVisibility());
        ViewPager pager = (ViewPager) browser.findViewById(R.id.vp_content);
        assertEquals(1, pager.getCurrentItem());

        // The browser's fragment list is read directly, and fragment 1 is the page currently
        // shown.
        PhotoFragment shown = (PhotoFragment) ((ViewPagerActivity) browser).fragments.get(1);
        // Waits up to 8 s for the downloaded image. The image view holds a FastBitmapDrawable only
        // once the picture has loaded.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end
                && !(shown.imageView.getDrawable() instanceof FastBitmapDrawable); ) {
            AppDriver.idle(100);
        }
        assertTrue(shown.imageView.getDrawable() instanceof FastBitmapDrawable);
        assertEquals(View.GONE, shown.progressBar.getVisibility());
        // The cached file is named after the URL's last path segment and must be non-empty under
        // DynamicPic.
        String name = urls.get(1).substring(urls.get(1).lastIndexOf('/') + 1);
        assertTrue(new java.io.File(com.welvitec.ttslenterprise.util.CacheDirUtils.getCachePath(browser)
                + "/DynamicPic/" + name).length() > 0);

        pager.setCurrentItem(0);
        // Flushes pending UI work so the page-change listener has updated the indicator.
        Screens.flush();
        assertEquals("1/" + count, indicator.getText().toString());

        // A single tap, confirmed once the double-tap time has passed, closes the browser.
        long down = SystemClock.uptimeMillis();
        shown.imageView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shown.imageView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advancing the main looper by 1 s lets the double-tap timeout expire, so the gesture
        // detector confirms the single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(browser.isFinishing());
    }
}
