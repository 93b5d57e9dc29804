/*
 * Exercises the in-app browser by calling its WebViewClient, WebChromeClient and download listener
 * directly through Robolectric's ShadowWebView, then reading the screen's views. Every test starts
 * from browserFromBanner, which logs in, taps the first banner page and opens the intent that tap
 * started. The tests cover the progress and error views, link handling, back navigation, tel:
 * dialling, the app's own JavaScript dialogs and APK downloads. Screens.flush is called after
 * callbacks whose effects are posted to the main looper, before any view is read. The answers and
 * results lists are static and shared, so the JavaScript test clears them first.
 */
package com.welvitec.ttslenterprise.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The in-app browser, opened from a home page banner; the web view's callbacks are made as Android makes them. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /** Main screen, the home page's banner tapped: the browser it opens. */
    private static Activity browserFromBanner() throws Exception {
        Activity main = Screens.main();
        // Gives the home page time to fill the banner before its pager is read.
        AppDriver.idle(300);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.vp_info)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent intent = Screens.started(main);
        // The banner's URL must point at the local backend's port, so the page comes from the
        // server under test.
        assertEquals(AppDriver.server.port(), android.net.Uri.parse(intent.getStringExtra("url")).getPort());
        assertTrue(intent.getStringExtra("url").endsWith("/Share/GuranteeAdvertisment"));
        return AppDriver.open(intent);
    }

    /** JS results as the web view hands them in, each noting whether the page was answered yes. */
    private static final List<String> answers = new ArrayList<>();

    /**
     * Holds every result handed in, in creation order, so a test can later check by index which
     * ones were cancelled.
     */
    private static final List<JsPromptResult> results = new ArrayList<>();

    /** A result the page waits on; a confirm reaches its receiver, a cancel is kept by Robolectric's shadow. */
    private static JsPromptResult jsResult() {
        // For an alert or confirm the string result stays null, so this records "yes:null"; an
        // accepted prompt records the text it was confirmed with.
        JsPromptResult result = new JsPromptResult(r -> answers.add("yes:" + ((JsPromptResult) r).getStringResult()));
        results.add(result);
        return result;
    }

    @Test
    public void bannerOpensItsPageWithProgressLinksWalkBackAndTelDials() throws Exception {
        Activity browser = browserFromBanner();
        WebView web = (WebView) browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String page = shadow.getLastLoadedUrl();
        // Pushed by hand so the history holds the page. With the link pushed after it, the first
        // back press finds an entry to go back to and calls goBack instead of closing the screen.
        shadow.pushEntryToHistory(page);
        assertTrue(page.endsWith("/Share/GuranteeAdvertisment"));
        // Either of two titles is accepted.
        assertTrue(Screens.text(browser, R.id.tv_title).matches("担保交易|平台保障"));

        WebViewClient client = shadow.getWebViewClient();
        ProgressBar progress = (ProgressBar) browser.findViewById(R.id.progressbar);
        client.onPageStarted(web, page, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        // The progress bar is read only after the main looper has run the posted update.
        Screens.flush();
        assertEquals(60, progress.getProgress());
        client.onLoadResource(web, page.replace("/Share/GuranteeAdvertisment", "/files/guarantee.png"));
        client.onPageFinished(web, page);
        Screens.flush();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.ll_error).getVisibility());

        String link = page.replace("/Share/GuranteeAdvertisment", "/files/guarantee.png");
        // True means the app takes the link itself and loads it in the same web view, as the next
        // assertion shows.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(link);
        browser.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(browser.isFinishing());

        // A tel: link is intercepted and shows a confirmation dialog with the number; only its
        // submit button starts the ACTION_CALL intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008001234"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("联系电话：4008001234", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        Intent call = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        // With nothing left to go back to, this second back press finishes the screen.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void emptyPageShowsTheErrorViewAndRefreshReloads() throws Exception {
        Activity browser = browserFromBanner();
        WebView web = (WebView) browser.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Unlike the first test, no history entry is pushed and no resource is reported before the
        // page finishes, and the screen shows its error view in place of the web view.
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Screens.flush();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.ll_web).getVisibility());

        AppDriver.click(browser, R.id.tv_refresh);
        Screens.flush();
        assertEquals(View.GONE, browser.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.ll_web).getVisibility());
        // Refresh hides the error view, shows the web view again and reloads exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // A reported load error brings the error view back after the refresh.
        client.onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", shadowOf(web).getLastLoadedUrl());
        Screens.flush();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void javascriptDialogsAreTheAppsAndDownloadsGoToTheSystem() throws Exception {
        Activity browser = browserFromBanner();
        WebView web = (WebView) browser.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        String page = shadowOf(web).getLastLoadedUrl();
        // The lists are static, so entries left by an earlier test would shift the indexes read
        // below.
        answers.clear();
        results.clear();

        assertTrue(chrome.onJsAlert(web, page, "已保存", jsResult()));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已保存", shadowOf(alert).getMessage().toString());
        // Not cancelable, so back or an outside tap cannot dismiss the alert.
        assertFalse(shadowOf(alert).isCancelable());

        assertTrue(chrome.onJsConfirm(web, page, "确定取消订单吗？", jsResult()));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定取消订单吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.flush();
        assertTrue(chrome.onJsConfirm(web, page, "确定取消订单吗？", jsResult()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.flush();

        assertTrue(chrome.onJsPrompt(web, page, "车牌号", "浙A", jsResult()));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt's view is an EditText already filled with the page's default value.
        EditText field = (EditText) shadowOf(prompt).getView();
        assertEquals("浙A", field.getText().toString());
        field.setText("浙A12345");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.flush();
        assertTrue(chrome.onJsPrompt(web, page, "车牌号", "", jsResult()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.flush();
        // The second pass runs work posted while the first one ran.
        Screens.flush();
        // Five results were made: 0 is the alert, 1 and 2 are confirms, 3 and 4 are prompts.
        // Indexes 2 and 4 were cancelled, so the confirmed ones are 0, 1 and 3, in that order. The
        // alert and the accepted confirm give null strings and the accepted prompt gives the
        // edited text.
        assertEquals("[yes:null, yes:null, yes:浙A12345]", answers.toString());
        assertTrue(shadowOf(results.get(2)).wasCancelled());
        assertTrue(shadowOf(results.get(4)).wasCancelled());
        assertFalse(shadowOf(results.get(1)).wasCancelled());

        String apk = page.replace("/Share/GuranteeAdvertisment", "/files/freight_enterprise.apk");
        // An APK download is handed to the system as an ACTION_VIEW of the same URL.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 10);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
    }
}
