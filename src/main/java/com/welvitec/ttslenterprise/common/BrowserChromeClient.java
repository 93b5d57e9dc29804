/*
 * Answers a page's JavaScript alert, confirm and prompt calls with native AlertDialogs and
 * forwards page-load progress to the owning activity's handler. Each dialog method builds on the
 * WebView's context, attaches a key listener built from this client, and returns true, which under
 * the WebChromeClient contract means the client has taken over the dialog and the WebView shows
 * none of its own. For confirm and prompt, the JsResult is handed to separate button and cancel
 * listener objects rather than settled in this class.
 */
package com.welvitec.ttslenterprise.common;

import android.app.AlertDialog;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * Handles JS dialogs (alert/confirm/prompt) and forwards progress.
 */
class BrowserChromeClient extends WebChromeClient {

    final HdcBrowserActivity activity;

    BrowserChromeClient(HdcBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress crosses to the activity through its handler: what 1 marks a progress message
        // and obj carries newProgress boxed as an Integer, e.g. 40 for a page 40% loaded.
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = newProgress;
        activity.handler.sendMessage(msg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
        localBuilder.setTitle("对话框").setMessage(message).setPositiveButton("确定", null);
        localBuilder.setOnKeyListener(new BackKeyBlockListener(this));
        localBuilder.setCancelable(false);
        localBuilder.create().show();
        // The result is confirmed right after show(), not on a button press, so page script
        // continues while the alert is still on screen; the positive button has no listener of its
        // own.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
        localBuilder.setTitle("对话框")
                .setMessage(message)
                .setPositiveButton("确定", new JsConfirmClickListener(this, result))
                .setNeutralButton("取消", new JsCancelClickListener(this, result));
        // The JsResult is also given to a cancel listener, covering closes that go through neither
        // button.
        localBuilder.setOnCancelListener(new JsCancelListener(this, result));
        localBuilder.setOnKeyListener(new JsBlockKeyListener(this));
        localBuilder.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
        localBuilder.setTitle("对话框").setMessage(message);
        // A single-line field pre-filled with the page's defaultValue; the same EditText goes to
        // the confirm listener so the typed text can be read when OK is pressed.
        final EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        localBuilder.setView(editText)
                .setPositiveButton("确定", new JsPromptConfirmListener(this, result, editText))
                .setNeutralButton("取消", new JsPromptCancelListener(this, result));
        // Unlike confirm, no OnCancelListener is set here; only the two buttons receive the
        // JsPromptResult.
        localBuilder.setOnKeyListener(new DialogKeyBlocker(this));
        localBuilder.create().show();
        return true;
    }
}
