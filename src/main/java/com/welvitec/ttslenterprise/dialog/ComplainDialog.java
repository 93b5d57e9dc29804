/*
 * Shows a complaint-reason dialog inflated from R.layout.complain_dialog, built anew on every show
 * call. The content field's focus and text listeners, the cancel button and the submit button are
 * wired to helper classes that receive this instance. inputMethod and listener are package-visible
 * so those helpers can reach them, and dismiss is the package method they can use to close the
 * dialog.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;

/**
 * 投诉原因自定义dialog
 */
public class ComplainDialog {
    InputMethodManager inputMethod;
    OnComplaintListener listener;
    private Activity activity;
    private Dialog dialog;

    public ComplainDialog(Activity activity) {
        this.activity = activity;

        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void show() {
        buildView();

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * With a null activity nothing is built and dialog keeps its previous value, so a first show
     * displays nothing. Otherwise each call replaces the dialog reference, so dismiss only reaches
     * the latest one.
     */
    private void buildView() {
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.complain_dialog, null);
            dialog = createDialog(activity, view, true);
            dialog.setCancelable(true);
            // Back closes the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);

            FrameLayout frame = view.findViewById(R.id.framedialog);
            // The frame is four fifths of the screen width, multiplied before dividing so integer
            // math loses little: a 1080-pixel screen gives 4320 / 5 = 864 pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity) * 4 / 5, FrameLayout.LayoutParams.MATCH_PARENT);
            frame.setLayoutParams(params);

            TextView content = view.findViewById(R.id.et_content);
            TextView tv_content_hint = view.findViewById(R.id.tv_content_hint);
            content.setOnFocusChangeListener(new FocusKeyboardListener(this));
            content.addTextChangedListener(new ContentHintWatcher(tv_content_hint));

            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DismissClickListener(this));
            TextView tv_submit = view.findViewById(R.id.tv_submit);
            tv_submit.setText("确定");
            tv_submit.setOnClickListener(new SubmitClickListener(this, content));
        }
    }

    /**
     * Does nothing before the first successful show.
     */
    final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }

    public void setOnComplaintListener(OnComplaintListener listener) {
        this.listener = listener;
    }
}
