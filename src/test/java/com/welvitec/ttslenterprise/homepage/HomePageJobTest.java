/*
 * Exercises the home tab of the main screen: the count animation and cache, offline and
 * failed-request fallback to cached counts, the auto-scrolling banner, the publish entries for
 * approved and under-review accounts, and the shortcuts. Each test logs in a new account through
 * home, whose auth value sets the approval state. Expected values come from backend state read
 * under its lock. The banner's private page list is reached by reflection. The local waitFor polls
 * on a 10 s wall-clock limit, while finishAnimations advances the main looper past the count
 * animations.
 */
package com.welvitec.ttslenterprise.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.HdcBrowserActivity;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.main.NewMybillActivity;
import com.welvitec.ttslenterprise.personinfo.MyCarActivity;
import com.welvitec.ttslenterprise.publishcar.PublishCarActivity;
import com.welvitec.ttslenterprise.publishgoods.PublishGoodsActivity;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.view.CycleViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.State;

/** The home tab (issue 11): counts, banners, publish entries and the shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Test
    public void countsComeFromTheServerCountingUpAndAreCached() throws Exception {
        Activity main = home("1");
        // Counted over the whole backend state, so data from other tests is included.
        int[] expected = serverCounts();
        // At least 3 car sources leave room for an animating value strictly between 1 and the
        // total.
        assertTrue(expected[0] >= 3);
        // A written cache file marks the response as handled while the count is still animating.
        waitFor(() -> !FileUtils.readFile(main, "homepage_nums").isEmpty());
        int shown = Integer.parseInt(text(main, R.id.tv_cars_num));
        assertTrue("counts up from 1", shown >= 1 && shown < expected[0]);
        finishAnimations();
        assertEquals(String.valueOf(expected[0]), text(main, R.id.tv_cars_num));
        assertEquals(String.valueOf(expected[1]), text(main, R.id.tv_goods_num));
        // The cache holds the server's JSON, read back here by its wvcount key.
        JSONObject cached = JSONObject.parseObject(FileUtils.readFile(main, "homepage_nums"));
        assertEquals(String.valueOf(expected[0]), cached.getString("wvcount"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_net).getVisibility());
    }

    @Test
    public void offlineOrOnFailureTheCachedCountsShowAndTheHintFollowsTheNetwork() throws Exception {
        Activity first = home("1");
        waitFor(() -> !FileUtils.readFile(first, "homepage_nums").isEmpty());
        finishAnimations();
        String cars = text(first, R.id.tv_cars_num);
        String goods = text(first, R.id.tv_goods_num);

        ConnectivityManager cm = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the finally block restores it even when an assertion fails, leaving later tests
        // online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            // A null active network makes the app see itself offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            Activity offline = AppDriver.open(new Intent(first, MainActivity.class));
            AppDriver.idle(100);
            assertEquals(first.getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_no_net).getVisibility());
            finishAnimations();
            // Offline, the counts come from the cache written for the first screen.
            assertEquals(cars, text(offline, R.id.tv_cars_num));
            assertEquals(goods, text(offline, R.id.tv_goods_num));

            // The network comes back: Android tells the app's connectivity receiver.
            shadowOf(cm).setActiveNetworkInfo(online);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Running the looper delivers the broadcast before the hint is checked.
            AppDriver.idle(100);
            assertEquals(View.GONE, offline.findViewById(R.id.tv_no_net).getVisibility());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }

        // The server can't be reached: the request fails and the cached counts show.
        int closedPort;
        // Binds an ephemeral port and closes it at once, giving a local port that will very likely
        // refuse connections.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Activity failed;
        try {
            // Pointing the base URL at the closed port makes the new screen's requests fail.
            UrlBean.setBaseUrl("http://127.0.0.1:" + closedPort);
            failed = AppDriver.open(new Intent(first, MainActivity.class));
        } finally {
            // Runs in finally so the backend is started again whether or not opening the screen
            // throws.
            AppDriver.startBackend();
        }
        // Waits until a count has text, then checks it equals the cached values.
        waitFor(() -> !text(failed, R.id.tv_cars_num).isEmpty());
        finishAnimations();
        assertEquals(cars, text(failed, R.id.tv_cars_num));
        assertEquals(goods, text(failed, R.id.tv_goods_num));
    }

    @Test
    public void bannersScrollByThemselvesAndATapOpensTheLinkInTheBrowser() throws Exception {
        Activity main = home("1");
        CycleViewPager banner = main.findViewById(R.id.vp_info);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        JSONArray banners = AppDriver.server.state.data.getJSONArray("banners");
        // The cycling pager adds two pages to the banners, so 3 banners give 5 pages. It starts on
        // item 1, which the later check shows is the first banner.
        assertEquals(banners.size() + 2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // 3.1 s of looper time is enough for one automatic advance, to item 2, which shows
        // banners[1].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(2, pager.getCurrentItem());

        // pages is indexed by pager item, so the clicked view is the one now shown.
        pages(banner).get(pager.getCurrentItem()).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(HdcBrowserActivity.class.getName(), browser.getComponent().getClassName());
        JSONObject second = banners.getJSONObject(1);
        assertEquals(second.getString("hoptitle"), browser.getStringExtra("title"));
        assertTrue(browser.getStringExtra("url").endsWith(second.getString("hoplink")));
        // The link is expected to be joined onto the local base URL.
        assertTrue(browser.getStringExtra("url").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void withNoStoredBannersTheDefaultPictureShowsAndOpensNothing() throws Exception {
        JSONObject data = AppDriver.server.state.data;
        Object banners = data.get("banners");
        Activity main;
        // The banners are swapped under the state's lock, and finally puts the original list back
        // so later tests still get banners.
        synchronized (AppDriver.server.state) {
            data.put("banners", new JSONArray());
        }
        try {
            main = home("1");
        } finally {
            synchronized (AppDriver.server.state) {
                data.put("banners", banners);
            }
        }
        CycleViewPager banner = main.findViewById(R.id.vp_info);
        // With no banners there is a single page and no extra cycling pages.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ImageView only = (ImageView) pages(banner).get(0);
        assertEquals(R.mipmap.home_img_default, shadowOf(only.getDrawable()).getCreatedFromResId());
        only.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void approvedAccountsOpenThePublishForms() throws Exception {
        Activity main = home("1");
        AppDriver.click(main, R.id.linear_find_car);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods entry passes tp 0.
        assertEquals("0", goods.getStringExtra("tp"));

        AppDriver.click(main, R.id.linear_find_goods);
        Intent car = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishCarActivity.class.getName(), car.getComponent().getClassName());
    }

    @Test
    public void underReviewThePublishButtonsShowTheReviewDialogWhichCallsTheService() throws Exception {
        Activity main = home("0");
        String service = "tel:" + main.getString(R.string.service_center_number);
        // Both publish buttons show the same review dialog, whose submit dials the service number
        // exactly as stored. The service shortcut below dials it with the dashes removed.
        for (int button : new int[]{R.id.linear_find_car, R.id.linear_find_goods}) {
            AppDriver.click(main, button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("资料审核中，审核通过后才能进行该操作！", text(dialog, R.id.tv_content));
            dialog.findViewById(R.id.tv_submit).performClick();
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(service, call.getDataString());
        }
    }

    @Test
    public void shortcutsOpenMyCarsMyOrdersTheServiceCallAndTheFindTab() throws Exception {
        Activity main = home("1");
        AppDriver.click(main, R.id.to_mycar_lay);
        assertEquals(MyCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppDriver.click(main, R.id.relative_my_order);
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(NewMybillActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("type", -1));

        AppDriver.click(main, R.id.kefu_lay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拨打客服电话", text(dialog, R.id.tv_header));
        dialog.findViewById(R.id.tv_submit).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + main.getString(R.string.service_center_number).replace("-", ""), call.getDataString());

        // Each count card switches to the find tab, shown by ll_tocars visible and the home counts
        // hidden. Tapping the home tab restores the counts before the next card.
        for (int counts : new int[]{R.id.linear_cars, R.id.linear_goods}) {
            AppDriver.click(main, counts);
            AppDriver.idle(100);
            assertTrue(main.findViewById(R.id.ll_tocars).isShown());
            assertFalse(main.findViewById(R.id.tv_cars_num).isShown());
            AppDriver.click(main, R.id.linear_mainPage);
            AppDriver.idle(100);
            assertTrue(main.findViewById(R.id.tv_cars_num).isShown());
        }
    }

    /** A new account with the given auth, logged in from the launcher: the main screen on its home tab. */
    private static Activity home(String auth) throws Exception {
        Activity main = AppDriver.login(AppDriver.launch(), AppDriver.newAccount(auth));
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** The open car sources and goods, as the stand-in counts them. */
    private static int[] serverCounts() {
        State st = AppDriver.server.state;
        // The lock keeps the lists steady while counting; only status 1 entries are counted.
        synchronized (st) {
            int wv = 0, gs = 0;
            for (State.CarSource c : st.carSources) if ("1".equals(c.status)) wv++;
            for (State.Goods g : st.goods) if ("1".equals(g.status)) gs++;
            return new int[]{wv, gs};
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> pages(CycleViewPager banner) throws Exception {
        // views is private in CycleViewPager, hence reflection, and renaming that field breaks
        // this helper.
        Field f = CycleViewPager.class.getDeclaredField("views");
        f.setAccessible(true);
        return (List<View>) f.get(banner);
    }

    /** Lets the count animations (3 s at most) run to their end. */
    private static void finishAnimations() {
        // 4 s of looper time covers the 3 s maximum with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static void waitFor(BooleanSupplier done) {
        // The limit is wall-clock time, and each failed check idles the app 50 ms so pending
        // results can be delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.idle(50);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
