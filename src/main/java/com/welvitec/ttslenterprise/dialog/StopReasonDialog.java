/*
 * Shows a dialog that asks for a stop reason, with a text field, a cancel button and a submit
 * button. show() rebuilds the view each time. The field gets StopFocusListener for the keyboard
 * and ContentHintWatcher for its hint label, cancel closes the dialog through StopCancelListener,
 * and StopSubmitListener checks the text before dismissing and reporting it. listener and
 * inputMethod are package-visible so that these helpers can read them.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;

public class StopReasonDialog {
    private Activity activity;
    OnStopReasonListener listener;
    private Dialog dialog;
    private String title;
    InputMethodManager inputMethod;
    public StopReasonDialog(Activity activity, String title){
        this.activity = activity;
        this.title = title;
        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    public void show(){
        // Each call builds a new Dialog and replaces the stored reference, so dismiss() only
        // closes the latest one.
        buildView();
        if(dialog != null){
            dialog.show();
        }
    }

    private void buildView(){
        if(activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.stop_dialog, null);
            dialog = createDialog(activity, view, true);
            // The back key can close it but outside touches cannot. Neither path calls the reason
            // listener, because only the submit listener does.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            FrameLayout frameLayout = view.findViewById(R.id.framedialog);
            // The frame is four fifths of the screen width after integer division; for example, a
            // 720 px screen gives 576 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity) * 4 / 5,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(layoutParams);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(title);
            final TextView et_content = view.findViewById(R.id.et_content);
            final TextView tv_content_hint = view.findViewById(R.id.tv_content_hint);
            et_content.setOnFocusChangeListener(new StopFocusListener(this));
            et_content.addTextChangedListener(new ContentHintWatcher(tv_content_hint));
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new StopCancelListener(this));
            TextView tv_submit = view.findViewById(R.id.tv_submit);
            tv_submit.setText("确定");
            // The submit listener keeps the dialog open while the trimmed text is empty, so this
            // button alone does not close it.
            tv_submit.setOnClickListener(new StopSubmitListener(this, et_content));
        } //end if
    }

    /**
     * Called by both button listeners, and a no-op if show() never built a dialog.
     */
    final void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private Dialog createDialog(Context mContext, View contentView, boolean cancelable) {
       Dialog dialog = new Dialog(mContext, R.style.dialog);
       dialog.setCancelable(cancelable);
       dialog.setContentView(contentView,new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT));
       return dialog;

   }
    public void setListener(OnStopReasonListener listener){
        this.listener = listener;
    }
}
