/*
 * Shows a progress dialog with an animated image and a message. The Dialog is built lazily on the
 * first show and kept while it is showing; dismiss drops it, so the next show builds a new one.
 * hideLoading, dismissDialog and dismissLoading all route to dismiss.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;

/**
 * 数据加载中对话框（自定义实现）
 */
public class LoadingDialog {
    private Context context;
    private String message;
    private boolean cancelable;
    private Dialog dialog;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * The animation and message are set before the Dialog exists, so both are in place when it
     * first appears.
     */
    private void createDialog() {
        // 加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        // 获取布局
        LinearLayout layout = view.findViewById(R.id.dialog_view);
        // 获取加载进度图片
        ImageView imageView = view.findViewById(R.id.img_loading);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        imageView.startAnimation(animation);
        // 提示文本
        TextView tipTextView = view.findViewById(R.id.tv_hint_text);
        tipTextView.setText(message);

        dialog = new Dialog(context, R.style.dialog);
        // With cancelable true, back closes the Dialog without going through this class's dismiss,
        // so the reference stays set and the next show reuses it.
        dialog.setCancelable(cancelable);
        // 设置布局
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }

    public void show() {
        // Repeated show calls while a dialog exists reuse it instead of stacking new ones.
        if (dialog == null) {
            createDialog();
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismiss() {
        // Only a showing dialog is closed and cleared; one that is already hidden is kept for show
        // to reuse.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
