/*
 * Checks the share sheet on the result screen of a published goods source by reading what the SDK
 * classes record. These are WXAPIFactory's sentRequests list and the com.tencent.tauth.Tencent
 * class's sharedToQq and sharedToQzone lists. Those lists, along with WXAPIFactory's installed and
 * versionCode fields, are static. So each check reads a size before sharing and indexes from it,
 * and the @After hook restores the installed state for the next test. The second test turns the
 * installed state off or drops it below the supported version, and expects a download offer
 * instead of a sent request.
 */
package com.welvitec.ttslenterprise.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.publishgoods.PushResultActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The share sheet of a published goods source, through the WeChat and QQ stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** Logged in, the result screen of a goods source just published (as publishing opens it). */
    private static Activity published() throws Exception {
        // A new account is logged in first. The screen itself is opened directly with the extras
        // that publishing passes, and the share content is built from them.
        Screens.main();
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), PushResultActivity.class)
                .putExtra("type", "goods").putExtra("id", "901").putExtra("idascii", "OTAx")
                .putExtra("count", "3").putExtra("fc", "杭州").putExtra("tc", "北京"));
    }

    /** The share button, then the sheet's target. */
    private static void share(Activity result, int target) {
        AppDriver.click(result, R.id.tv_right);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(target).performClick();
        // Choosing a target must also close the sheet, so the next share opens a new one.
        assertTrue(!sheet.isShowing());
        Screens.flush();
    }

    private static void installWeChat(boolean installed, int versionCode) {
        WXAPIFactory.installed = installed;
        WXAPIFactory.versionCode = versionCode;
    }

    @After
    public void weChatBackAsInstalled() {
        // Runs after every test, so a test that changed the installed state cannot leak it into
        // the next one.
        installWeChat(true, WXAPIFactory.SUPPORTED_VERSION);
    }

    private static SendMessageToWX.Req nextWeChatRequest(int before) {
        // Polls in 50 ms idles for up to 5000 ms until one more request is recorded. Exactly one
        // must be new, and it sits at index before: with 3 requests already sent, the method waits
        // for a fourth and returns index 3.
        long end = System.currentTimeMillis() + 5000;
        while (WXAPIFactory.sentRequests.size() == before && System.currentTimeMillis() < end) {
            AppDriver.idle(50);
        }
        assertEquals(before + 1, WXAPIFactory.sentRequests.size());
        return (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(before);
    }

    @Test
    public void sharesToWeChatChatAndMomentsWithThePictureAndToQqAndQzone() throws Exception {
        Activity result = published();
        String content = "我在示例货运平台发布了杭州到北京的货源，有车的请联系...";
        String picture = "http://127.0.0.1:" + AppDriver.server.port() + "/files/share.png";

        int before = WXAPIFactory.sentRequests.size();
        share(result, R.id.tv_wx);
        SendMessageToWX.Req chat = nextWeChatRequest(before);
        // The chat share has scene 0 and the moments share has scene 1.
        assertEquals(0, chat.scene);
        assertEquals("货源分享", chat.message.title);
        assertEquals(content, chat.message.description);
        // The link carries the idascii extra the screen was opened with.
        assertTrue(((WXWebpageObject) chat.message.mediaObject).webpageUrl.contains("/Share/GoodSourceShare?rqid=OTAx&v="));
        // The thumbnail field is read by reflection, and its bitmap is 120 pixels wide.
        Bitmap thumb = ReflectionHelpers.getField(chat.message, "thumbImage");
        assertEquals(120, thumb.getWidth());

        share(result, R.id.tv_wxz);
        SendMessageToWX.Req moments = nextWeChatRequest(before + 1);
        assertEquals(1, moments.scene);
        // Moments uses the content as its title, where chat uses the fixed title.
        assertEquals(content, moments.message.title);

        int qq = com.tencent.tauth.Tencent.sharedToQq.size();
        share(result, R.id.tv_qq);
        Bundle toQq = com.tencent.tauth.Tencent.sharedToQq.get(qq);
        assertEquals(picture, toQq.getString("imageUrl"));
        assertEquals("货源分享", toQq.getString("title"));
        assertEquals("QQ分享成功", ShadowToast.getTextOfLatestToast());

        int qzone = com.tencent.tauth.Tencent.sharedToQzone.size();
        share(result, R.id.tv_qqz);
        Bundle toQzone = com.tencent.tauth.Tencent.sharedToQzone.get(qzone);
        // Qzone takes its image as a one-item list, where QQ takes a single string.
        assertEquals(java.util.Arrays.asList(picture), toQzone.getStringArrayList("imageUrl"));
        assertEquals(content, toQzone.getString("summary"));

        share(result, R.id.tv_cancel);
    }

    @Test
    public void weChatMissingOrTooOldOffersItsDownloadInsteadOfSharing() throws Exception {
        Activity result = published();
        installWeChat(false, 0);
        int before = WXAPIFactory.sentRequests.size();
        share(result, R.id.tv_wx);
        Dialog missing = ShadowDialog.getLatestDialog();
        assertEquals("您没有安装微信，请您安装微信后再分享", ((TextView) missing.findViewById(R.id.tv_content)).getText().toString());
        missing.findViewById(R.id.tv_submit).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(result).getNextStartedActivity().getAction());

        // Installed but one below the supported version, so moments sharing is refused.
        installWeChat(true, WXAPIFactory.SUPPORTED_VERSION - 1);
        share(result, R.id.tv_wxz);
        Dialog old = ShadowDialog.getLatestDialog();
        assertEquals("您的微信版本太低不支持朋友圈分享,请更新到最新版本", ((TextView) old.findViewById(R.id.tv_content)).getText().toString());
        old.findViewById(R.id.tv_submit).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(result).getNextStartedActivity().getAction());
        AppDriver.idle(200);
        // Neither refused share sent a request, even after a short wait for anything posted.
        assertEquals(before, WXAPIFactory.sentRequests.size());
    }
}
