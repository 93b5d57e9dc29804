/*
 * Tests what follows a successful publish: the radar screen, the result text, the four share
 * targets, the result's three buttons, and the special-line screen whose dial tap the backend
 * records. The Tencent and WXAPIFactory classes used here expose lists of what was sent
 * (sentRequests, sharedToQq, sharedToQzone). The share checks read the newest entry, or the entry
 * just after a count taken beforehand. Backend records are read while holding the lock on
 * AppDriver.server.state, and the result screen is reopened from its own intent because each
 * button finishes it.
 */
package com.welvitec.ttslenterprise.publishgoods;

import static com.welvitec.ttslenterprise.publishgoods.PublishSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.requestbill.MatchCarsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.State;

/** Issue 12, job 2: after a publish, the radar, the result with its share and buttons, the special line. */
@RunWith(RobolectricTestRunner.class)
public class PublishResultJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    private static String base() {
        // The expected share links start with this loopback root, so the app must be talking to
        // this server's port.
        return "http://127.0.0.1:" + AppDriver.server.port();
    }

    private static int matchesOf(String goodsId) {
        synchronized (AppDriver.server.state) {
            // Counts the match records for one goods id; the stream's long count is cast to int.
            return (int) AppDriver.server.state.matches.stream().filter(m -> m.goodsId.equals(goodsId)).count();
        }
    }

    /** Opens the share sheet and taps one target. */
    private static void share(Activity result, int targetId) {
        // tv_right opens the share sheet. settle() runs the posted share work, and the sheet must
        // be closed afterwards.
        AppDriver.click(result, R.id.tv_right);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(targetId).performClick();
        settle();
        assertFalse(sheet.isShowing());
    }

    private static SendMessageToWX.Req nextWeChatRequest(int before) {
        // Polls in 100 ms idles for up to 5 s until the list grows past before, then returns the
        // entry at index before. For example, before = 3 waits for a size of 4 and returns the
        // fourth request. On timeout, get throws IndexOutOfBoundsException and the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (WXAPIFactory.sentRequests.size() <= before && System.currentTimeMillis() < end) {
            AppDriver.idle(100);
        }
        return (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(before);
    }

    @Test
    public void radarThenResultSharesAndLeadsOn() throws Exception {
        MainActivity main = loginApproved(AppDriver.newAccount("1"));
        PublishGoodsActivity form = openForm(main);
        AppDriver.click(form, R.id.guide_btn);
        fill(form, new String[]{"江苏", "苏州", "姑苏区"}, new String[]{"广东", "广州", "天河区"}, "高栏车", "13米",
                "普货", "赵先生", "13811112222");
        // For this route, submit first leads to the radar screen, PushAnimationActivity.
        Activity radar = submit(form);
        assertEquals(PushAnimationActivity.class, radar.getClass());
        assertEquals("正在拼命匹配合适的车源", text(radar, R.id.tv_tips));
        // Back is ignored on the radar, so the user cannot leave during matching.
        radar.onBackPressed();
        assertFalse(radar.isFinishing());

        // The radar starts the result screen by itself within 10 s and finishes.
        Activity result = AppDriver.follow(radar, 10000);
        Intent resultIntent = result.getIntent();
        assertEquals(PushResultActivity.class, result.getClass());
        assertTrue(radar.isFinishing());
        String id = resultIntent.getStringExtra("id");
        int notified = matchesOf(id);
        // The expected text depends on the backend's match count. Zero gives the general message;
        // three, for example, gives the count form with 3 in it.
        assertEquals(notified < 1 ? "已把你的信息发布到全网，有合适车源会优先推送给你" : "共通知" + notified + "位车主",
                text(result, R.id.tv_result));

        // share: WeChat chat and Moments, QQ and Qzone, each with the share page and picture
        String content = "我在示例货运平台发布了苏州姑苏区到广州天河区的货源，有车的请联系...";
        // The page uses the idascii extra, not id, and carries v=211.
        String page = base() + "/Share/GoodSourceShare?rqid=" + resultIntent.getStringExtra("idascii") + "&v=211";
        String picture = base() + "/files/share.png";
        // The count is taken once, so the chat request is at index sent and the Moments request at
        // sent + 1.
        int sent = WXAPIFactory.sentRequests.size();
        share(result, R.id.tv_wx);
        SendMessageToWX.Req chat = nextWeChatRequest(sent);
        // Chat uses scene 0 with a fixed title and the content as its description. Moments uses
        // scene 1 and puts the content in the title.
        assertEquals(Arrays.asList(0, "货源分享", content, page), Arrays.asList(chat.scene, chat.message.title,
                chat.message.description, ((WXWebpageObject) chat.message.mediaObject).webpageUrl));
        share(result, R.id.tv_wxz);
        SendMessageToWX.Req moments = nextWeChatRequest(sent + 1);
        assertEquals(Arrays.asList(1, content, page), Arrays.asList(moments.scene, moments.message.title,
                ((WXWebpageObject) moments.message.mediaObject).webpageUrl));
        share(result, R.id.tv_qq);
        Bundle qq = Tencent.sharedToQq.get(Tencent.sharedToQq.size() - 1);
        assertEquals(Arrays.asList("货源分享", content, page, picture), Arrays.asList(qq.getString("title"),
                qq.getString("summary"), qq.getString("targetUrl"), qq.getString("imageUrl")));
        assertEquals("QQ分享成功", ShadowToast.getTextOfLatestToast());
        share(result, R.id.tv_qqz);
        Bundle qzone = Tencent.sharedToQzone.get(Tencent.sharedToQzone.size() - 1);
        assertEquals(page, qzone.getString("targetUrl"));
        // Qzone takes its picture as a list holding one URL, while QQ takes a single imageUrl
        // string.
        assertEquals(new ArrayList<>(Arrays.asList(picture)), qzone.getStringArrayList("imageUrl"));
        // The share page itself is fetched from the backend and must list the goods type with the
        // 12 tonnes that fill entered.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("普货 12吨"));
        }

        // look at the matches
        AppDriver.click(result, R.id.tv_lookfit);
        // The matches screen gets the goods id as billNo and the city plus county of each end, and
        // the result screen finishes.
        Intent matches = started(result);
        assertEquals(MatchCarsActivity.class.getName(), matches.getComponent().getClassName());
        assertEquals(Arrays.asList(id, "苏州姑苏区", "广州天河区"), Arrays.asList(matches.getStringExtra("billNo"),
                matches.getStringExtra("from"), matches.getStringExtra("to")));
        assertTrue(result.isFinishing());

        // publish again: a new form, without the menus' tp
        Activity again = AppDriver.open(resultIntent);
        AppDriver.click(again, R.id.tv_publish);
        Intent form2 = started(again);
        assertEquals(PublishGoodsActivity.class.getName(), form2.getComponent().getClassName());
        assertNull(form2.getStringExtra("tp"));
        assertTrue(again.isFinishing());

        // back: the main screen shows its bills tab
        Activity back = AppDriver.open(resultIntent);
        // Back finishes the result screen. The short idle lets the main screen apply its fragment
        // change, so fg_bill is showing.
        AppDriver.click(back, R.id.tv_back);
        AppDriver.idle(200);
        assertTrue(back.isFinishing());
        Fragment bills = main.getSupportFragmentManager().findFragmentByTag("fg_bill");
        assertNotNull(bills);
        assertFalse(bills.isHidden());
    }

    @Test
    public void specialLineGoesToItsResultWhoseCallIsRecorded() throws Exception {
        String phone = AppDriver.newAccount("1");
        PublishGoodsActivity form = openForm(loginApproved(phone));
        AppDriver.click(form, R.id.guide_btn);
        fill(form, new String[]{"浙江", "杭州", "西湖区"}, new String[]{"北京", "北京", "海淀区"}, "厢式车", "9.6米",
                "设备", "钱女士", "13833334444");
        // For this route, submit goes straight to TeMaiResultActivity instead of the radar.
        Activity line = submit(form);
        assertEquals(TeMaiResultActivity.class, line.getClass());
        assertEquals("杭州—北京特价专线（特价专线）", text(line, R.id.tv_result));
        assertEquals("4008000000", text(line, R.id.tv_dial));

        // The account is new, so its first goods record is the one just published.
        String goodsId = goodsOf(phone).get(0).id;
        AppDriver.click(line, R.id.tv_dial);
        // The dial button starts ACTION_CALL with a tel: URI of the shown number.
        Intent call = started(line);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008000000", call.getDataString());
        // Polls for up to 5 s and stops at the first scan that finds calls for this goods id.
        // Calls for other goods are ignored.
        List<State.Call> recorded = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (recorded.isEmpty() && System.currentTimeMillis() < end) {
            AppDriver.idle(100);
            synchronized (AppDriver.server.state) {
                for (State.Call c : AppDriver.server.state.calls) {
                    if (c.tradeId.equals(goodsId)) {
                        recorded.add(c);
                    }
                }
            }
        }
        // Exactly one call is recorded, so the dial tap reports once.
        assertEquals(1, recorded.size());
        State.Call c = recorded.get(0);
        assertEquals(Arrays.asList("1", "4008000000", "3", "1"), Arrays.asList(c.kind, c.phone, c.fw, c.tp));
    }
}
