/*
 * Lets the user pick one of items and reports its index. show builds a new dialog, fills a
 * ListView through SingleChoiceAdapter, which receives this instance and the item list, and wires
 * the submit and cancel buttons to listeners that read selectedIndex and listener directly.
 * setSelectedIndex can preset the choice before show, and SingleChoiceSubmitListener keeps the
 * dialog open while the index is still -1.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;

import java.util.Arrays;

/**
 * 单选dialog
 */
public class SingleChoiceDialog {
    /**
     * -1 means nothing chosen; any other value is passed unchanged to onIndexSelected, with no
     * bounds check here.
     */
    int selectedIndex = -1;
    private Activity activity;
    private Dialog dialog;
    private String title;
    private String[] items;
    /**
     * Nothing in this class assigns it, so it stays false and back does not close the dialog.
     */
    private boolean cancelable;
    OnIndexSelectedListener listener;

    public SingleChoiceDialog(Activity activity, String title, String[] items) {
        this.activity = activity;
        this.title = title;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void show() {
        // items must be non-null; an empty array, like a null activity, shows nothing.
        if (activity != null && items.length > 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.single_select_dialog, null);
            dialog = createDialog(activity, view, cancelable);
            // The dialog is shown before its views are filled in; they are set on the same view
            // right after.
            dialog.show();

            FrameLayout frame = view.findViewById(R.id.framedialog);
            // Four fifths of the screen width, multiplied first: a 720-pixel screen gives 2880 / 5
            // = 576 pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity) * 4 / 5, FrameLayout.LayoutParams.MATCH_PARENT);
            frame.setLayoutParams(params);

            TextView tv_title = view.findViewById(R.id.tv_header);
            tv_title.setText(title);

            ListView listView = view.findViewById(R.id.lv_data);
            // Arrays.asList wraps items without copying, so the adapter works over the same array.
            SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, activity, Arrays.asList(items), R.layout.single_select_dialog_item);
            listView.setAdapter(adapter);

            TextView tv_submit = view.findViewById(R.id.tv_submit);
            tv_submit.setText("确定");
            tv_submit.setOnClickListener(new SingleChoiceSubmitListener(this));

            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setText("取消");
            tv_cancel.setOnClickListener(new SingleChoiceCancelListener(this));
        }
    }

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

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }
}
