/*
 * Prepares a freight input dialog with one text field, a cancel button and a submit button when it
 * is constructed, so show() only has to display it. The field, input manager, handler and listener
 * are package-visible so that the freight helper classes can reach them. FreightFocusListener
 * posts a delayed keyboard toggle on the shared handler, and the two button listeners receive this
 * instance. Because the view already exists after construction, setHint works before or after
 * show().
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;

public class FreightInputDialog {
    private Activity activity;
    private Dialog dialog;
    OnInputConfirmListener listener;
    InputMethodManager inputMethod;
    EditText input;
    Handler handler;
    public FreightInputDialog(Activity activity){
        this.activity = activity;
        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A single handler is created on the constructing thread, and the delayed keyboard tasks
        // run on that thread's looper.
        handler = new Handler();
        buildView();
    }

    private void buildView(){
        if(activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_freight, null);
            // The back key and outside touches are both disabled, so the window closes only when
            // this class's dismiss() runs.
            dialog = createDialog(activity, view, false);
            dialog.setCanceledOnTouchOutside(false);

            input = view.findViewById(R.id.et_price);
            TextView cancel = view.findViewById(R.id.tv_cancel);
            TextView submit = view.findViewById(R.id.tv_submit);

            // The focus listener handles the keyboard: it toggles it after a delay when the field
            // gains focus and hides it when focus leaves.
            input.setOnFocusChangeListener(new FreightFocusListener(this));

            cancel.setOnClickListener(new FreightCancelClickListener(this));
            submit.setOnClickListener(new FreightSubmitClickListener(this));
        } //end if
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * Package-visible for the button listeners, and a no-op when no dialog was built.
     */
    final void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public void setHint(String hint){
        input.setHint(hint);
    }

    private Dialog createDialog(Context mContext, View contentView, boolean cancelable) {
       Dialog dialog = new Dialog(mContext, R.style.dialog);
       dialog.setCancelable(cancelable);
       dialog.setContentView(contentView,new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT));
       return dialog;
   }
    public void setListener(OnInputConfirmListener listener){
        this.listener = listener;
    }
}
