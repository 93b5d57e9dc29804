/*
 * Tracks whether each page load did anything after starting, and tells the hosting
 * HdcBrowserActivity when it did not. The navigated flag is cleared when a page starts, set when a
 * resource loads or a link is followed, and checked when the page finishes or an error arrives. If
 * it is still false, loading stops and message 3 is sent to the activity's handler. Link clicks
 * are taken over: tel: links open a call prompt, and other links load in the same view.
 */
package com.welvitec.ttslenterprise.common;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.StringUtils;

class BrowserWebViewClient extends WebViewClient {
	boolean navigated;
	final HdcBrowserActivity activity;
	BrowserWebViewClient(HdcBrowserActivity activity){
		this.activity=activity;
	}
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared so the flag covers only this load; onLoadResource or a followed link must
            // set it again before the page finishes.
            navigated=false;
            activity.progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.progressBar.setVisibility(View.GONE);
            // A page that finishes with no resource loaded and no link followed gets the same
            // handling as an error below.
            if(!navigated){
            	view.stopLoading();
                activity.handler.sendEmptyMessage(3);

            }
            navigated=false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	 // Matches "tel:" anywhere in the URL, not only at the start.
    	 if (url.contains("tel:")) {
    		// The number is the URL with every "tel:" removed, e.g. "tel:12345" gives "12345".
    		AppUtils.callPhone(activity.activity, "拨打电话", "联系电话："+url.replace("tel:",""), url.replace("tel:",""));
         } else {
        	 super.shouldOverrideUrlLoading(view, url);
 			navigated=true;
            view.loadUrl(url);
            // loadUrl returns before the new page loads, so this title may still be the previous
            // page's.
            if(!StringUtils.isEmpty(view.getTitle()))
            activity.titleView.setText(view.getTitle());
         }

            // Returning true in both branches keeps the WebView from handling the URL itself.
            return true;
    }
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.stopLoading();
            view.clearView();
            if(!navigated){
            	view.stopLoading();
                activity.handler.sendEmptyMessage(3);

            }

            super.onReceivedError(view, errorCode, description, failingUrl);
    }
	@Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
            // the default implementation cancels the load on an invalid certificate
            super.onReceivedSslError(view, handler, error);
            if(!navigated){
            	view.stopLoading();
                activity.handler.sendEmptyMessage(3);

            }
    }
    @Override
    public void onLoadResource(WebView view, String url) {
    	super.onLoadResource(view, url);
    	navigated=true;
    }

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}
}
