/*
 * Offers camera, album and cancel choices in a dialog whose example image is sized to the screen.
 * show builds a new dialog on each call and attaches CameraClickListener, AlbumClickListener and
 * PhotoCancelClickListener, which close it and then call the listener in the matching
 * package-visible field. Each click reads that field at the moment of the tap, and a missing
 * listener is skipped.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;

/**
 * 照相自定义的对话框
 */
public class PhotoSelectDialog {
    OnAlbumSelectListener albumListener = null;
    OnCameraSelectListener cameraListener = null;
    OnPhotoCancelListener cancelListener = null;
    private Activity activity;
    private Dialog dialog;

    public PhotoSelectDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * activity is used without a null check, so it must be non-null before show is called.
     */
    public void show(int type) {
        LayoutInflater factory = activity.getLayoutInflater();
        View view = factory.inflate(R.layout.photo_select_dialog, null);
        final TextView hint1 = view.findViewById(R.id.tv_hint1);
        final TextView hint2 = view.findViewById(R.id.tv_hint2);
        ImageView imageView = view.findViewById(R.id.img_example);
        // The image spans the screen width minus 20 dp and is two thirds as tall: on a 1080-pixel
        // screen where 20 dp is 60 pixels it is 1020 by 680.
        int imageWidth = AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(20.0F);
        int imageHeight = imageWidth * 2 / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(params);
        dialog = createDialog(activity, view, true);
        // Closing by back or an outside touch calls none of the three listeners, because only the
        // buttons' click handlers notify them.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout camera = view.findViewById(R.id.photoCamera);// 获取相机的按钮
        LinearLayout album = view.findViewById(R.id.photoAlbum);// 获取相册的按钮
        LinearLayout cancel = view.findViewById(R.id.btn_cancle);// 获取取消的按钮
        camera.setOnClickListener(new CameraClickListener(this));
        album.setOnClickListener(new AlbumClickListener(this));
        cancel.setOnClickListener(new PhotoCancelClickListener(this));
    }

    private Dialog createDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.photoSelectDialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }

    /**
     * Does nothing before the first show; after several shows it closes only the latest dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener photoAlbumListener) {
        this.albumListener = photoAlbumListener;
    }

    public void setOnCameraSelectListener(OnCameraSelectListener photoCameraListener) {
        this.cameraListener = photoCameraListener;
    }

    public void setOnPhotoCancelListener(OnPhotoCancelListener photoCancelListener) {
        this.cancelListener = photoCancelListener;
    }
}
