/*
 * Builds and shows a two-button confirmation dialog over an Activity. The constructors and setters
 * collect the text, flags and callbacks. show() inflates the layout, creates the Dialog and
 * attaches ConfirmClickListener and CancelClickListener, which read the package-visible listener
 * fields when a button is clicked. cancelable and showCancel are read only inside show(), so set
 * them first; listeners can be set later because they are read at click time. Each show() call
 * inflates a fresh view and replaces the stored dialog.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.view.AlignTextView;

public class ConfirmDialog {
    private Activity activity;
    private Dialog dialog;
    private String title;
    private String message;
    private String cancelText;
    private String submitText;
    private boolean cancelable;
    /**
     * The cancel button is shown by default; only the six-argument constructor can turn it off.
     */
    private boolean showCancel = true;
    /**
     * When false, dismiss() does nothing, so button clicks still run the callbacks but the dialog
     * stays on screen.
     */
    private boolean dismissOnButton = true;
    /**
     * Package-visible so the two click listener classes can read them; null means that button has
     * no callback.
     */
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    public ConfirmDialog(Activity activity, String title, String message, String cancelText,
                         String submitText){
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.submitText = submitText;
    }

    public ConfirmDialog(Activity activity, String title, String message){
        // Supplies fixed default labels for the cancel and submit buttons.
        this(activity, title, message, "取消", "确定");
    }

    public ConfirmDialog(Activity activity, String title, String message,
                         String cancelText, String submitText, boolean showCancel){
        this(activity, title, message, cancelText, submitText);
        this.showCancel = showCancel;
    }

    public void setDismissOnButton(boolean dismissOnButton){
        this.dismissOnButton = dismissOnButton;
    }

    public void show(){
        // With a null activity nothing is built and dialog stays null, which makes dismiss() a
        // no-op.
        if(activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.hdc_dialog, null);
            dialog = createDialog(activity, view, cancelable);
            dialog.show();
            FrameLayout frameLayout = view.findViewById(R.id.framedialog);
            // The frame is four fifths of the screen width after integer division; for example, a
            // 1080 px screen gives 864 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity) * 4 / 5 ,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(layoutParams);
            TextView tv_title = view.findViewById(R.id.tv_header);
            tv_title.setText(title);
            AlignTextView tv_message = view.findViewById(R.id.tv_content);
            tv_message.setText(message);
            TextView tv_submit = view.findViewById(R.id.tv_submit);
            tv_submit.setText(submitText);
            tv_submit.setOnClickListener(new ConfirmClickListener(this));
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            View view_cancel_line = view.findViewById(R.id.view_cancel_line);
            // GONE removes the button and its divider line from the layout, and a gone view
            // receives no clicks, so the listener attached below has no effect while it is hidden.
            if(!showCancel){
                tv_cancel.setVisibility(View.GONE);
                view_cancel_line.setVisibility(View.GONE);
            }
            tv_cancel.setText(cancelText);
            tv_cancel.setOnClickListener(new CancelClickListener(this));
        } //end if
    }

    /**
     * Both button listeners call this before their callbacks, and the dismissOnButton flag gates
     * it.
     */
    public void dismiss(){
        if(dialog != null && dismissOnButton){
            dialog.dismiss();
        }
    }

    /**
     * cancelable controls whether the back key cancels the dialog, and the content is laid out to
     * fill the window in both directions.
     */
    private Dialog createDialog(Context mContext, View contentView, boolean cancelable) {
       Dialog dialog = new Dialog(mContext, R.style.dialog);
       dialog.setCancelable(cancelable);
       dialog.setContentView(contentView,new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT));
       return dialog;

   }

    /**
     * Takes effect only for dialogs created by later show() calls.
     */
    public void setCancelable(boolean cancelable){
        this.cancelable = cancelable;
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.confirmListener = listener;
    }
    public void setOnCancelListener(OnCancelListener listener){
        this.cancelListener = listener;
    }


}
