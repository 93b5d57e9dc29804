/*
 * Hosts an in-app web page: the url and title extras set the page and the header. A WebView is
 * configured with JavaScript, DOM storage, geolocation and no cache, and a JavaScript bridge named
 * HDC is exposed. Page loading, chrome events, downloads, back, refresh and the handler are all
 * delegated to small classes that each receive this activity. If the url is empty or the network
 * is down, an error panel is shown instead. Back walks the page history before closing, and
 * destroy tears the WebView down and dismisses any open dialogs.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HdcBrowserActivity extends BaseActivity {
	@ViewInject(R.id.tv_back)
	TextView backView;
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.progressbar)
	ProgressBar progressBar;
	@ViewInject(R.id.webview)
	WebView webView;
	@ViewInject(R.id.ll_web)
	LinearLayout webContainer;
	@ViewInject(R.id.ll_error)
	LinearLayout errorContainer;
	@ViewInject(R.id.tv_refresh)
	TextView refreshView;


	Activity activity;

	private WebSettings webSettings;
	/**
	 * Both dialogs are dismissed and cleared in onDestroy if they are set at that point.
	 */
	private Dialog dialog;
	private ConfirmDialog jsBridge;

	String url = "";
	private String pageTitle = "";

	/**
	 * Built when the activity object is constructed and bound to it through BrowserHandler.
	 */
	Handler handler = new BrowserHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdcbrowser);
		activity = this;
		ViewUtils.inject(this);

		// Both extras may be null. A null url is caught by the check further down, and a null
		// title just leaves the header blank.
		url = getIntent().getStringExtra("url");
		pageTitle = getIntent().getStringExtra("title");
		titleView.setText(pageTitle);
		backView.setOnClickListener(new BrowserCloseListener(this));

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setSupportZoom(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染优先级
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Form and password saving keep entered values between visits, while the no-cache mode
		// still refetches the pages themselves.
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setGeolocationEnabled(true); // 定位功能
		webSettings.setGeolocationDatabasePath("/data/data/com.welvitec.ttslenterprise/databases/");
		webSettings.setDomStorageEnabled(true); // DOM存储
		// 激活WebView为活跃状态，能正常执行网页的响应
		webView.requestFocusFromTouch();
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));

		// Scripts in the page reach BrowserActivityHolder's exposed methods through the global
		// object HDC, and that works only because JavaScript is enabled above.
		webView.addJavascriptInterface(new BrowserActivityHolder(this), "HDC");

		webView.setDownloadListener(new BrowserDownloadListener(this));

		// A null or empty url, or no network, hides the web container and shows the error panel
		// without loading anything. The refresh listener below is attached in either case.
		if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable()) {
			webContainer.setVisibility(View.GONE);
			errorContainer.setVisibility(View.VISIBLE);
		} else {
			webView.loadUrl(url);
		}

		refreshView.setOnClickListener(new BrowserRefreshListener(this));

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		// step back through the page history before closing the browser
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The view is detached from its container first, then loading stops before destroy. The
		// field is set to null so that the later null checks skip it.
		if (webView != null) {
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.clearFormData();
			webView.clearCache(false);
			webView.clearHistory();
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		if (jsBridge != null) {
			jsBridge.dismiss();
			jsBridge = null;
		}

	}

	@Override
	public String getPageName() {
		// Fixed page name returned for BaseActivity's getPageName.
		return "HdcBrowserActivity";
	}
}
