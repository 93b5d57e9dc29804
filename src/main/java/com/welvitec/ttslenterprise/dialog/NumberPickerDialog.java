/*
 * Collects an amount and a unit in a dialog that only its own buttons close. show inflates a new
 * layout each time and wires it to helper listeners that receive this instance: the two unit
 * listeners write unit, WeightFocusListener uses handler and inputMethod to show or hide the
 * keyboard, and WeightSubmitListener passes the text and unit to the OnRangeSelectListener before
 * dismissing. The package-visible fields are the state those helpers share.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;

/**
 * 货物重量或体积输入自定义dialog
 */
public class NumberPickerDialog {
    /**
     * Starts as 吨 and is changed only by the unit listeners, so it keeps its last choice across
     * later show calls on the same instance.
     */
    String unit = "吨";
    Activity activity;
    InputMethodManager inputMethod;
    OnRangeSelectListener listener;
    Handler handler;
    private Dialog dialog;

    public NumberPickerDialog(Activity activity) {
        this.activity = activity;

        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Handler() binds to the constructing thread's Looper, so the constructor must run on a
        // thread that has one, such as the UI thread, and the delayed keyboard toggle runs there.
        handler = new Handler();
    }

    private void buildView() {
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_goods_weight, null);
            // Neither back nor an outside touch closes it, so only cancel or a non-empty submit
            // dismisses it.
            dialog = createDialog(activity, view, false);
            dialog.setCanceledOnTouchOutside(false);

            EditText weightEt = view.findViewById(R.id.et_weight);
            TextView unitDunTv = view.findViewById(R.id.tv_dun);
            TextView unitFangTv = view.findViewById(R.id.tv_fang);
            TextView cancelTv = view.findViewById(R.id.tv_cancel);
            TextView submitTv = view.findViewById(R.id.tv_submit);

            weightEt.setOnFocusChangeListener(new WeightFocusListener(this));
            // Each unit listener gets its own view first and the other view second, so the tapped
            // option is the one highlighted.
            unitDunTv.setOnClickListener(new DunUnitClickListener(this, unitDunTv, unitFangTv));
            unitFangTv.setOnClickListener(new FangUnitClickListener(this, unitFangTv, unitDunTv));
            cancelTv.setOnClickListener(new CancelWeightListener(this, weightEt));
            submitTv.setOnClickListener(new WeightSubmitListener(this, weightEt));
        }
    }

    public void show() {
        buildView();

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Does nothing before show; after repeated shows it closes only the latest dialog.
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

    public void setOnRangeSelectListener(OnRangeSelectListener listener) {
        this.listener = listener;
    }
}
