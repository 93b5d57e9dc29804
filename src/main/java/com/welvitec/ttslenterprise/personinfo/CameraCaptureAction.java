/*
 * Launches the system camera to take a photo for AuthenticActivity. It first stores in
 * activity.photoPath a new file path in the cache directory and tells the camera to write the
 * image there. If the launch fails, it shows a long toast instead.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvitec.ttslenterprise.dialog.OnCameraSelectListener;
import com.welvitec.ttslenterprise.util.CacheDirUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;

import java.io.File;

class CameraCaptureAction implements OnCameraSelectListener {
    final AuthenticActivity activity;

    CameraCaptureAction(AuthenticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected() {
        try {
            Intent intentCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            //use dated file name
            String filename = "Img_" + System.currentTimeMillis() + ".jpg";
            // The path is kept on the activity so code there can find the file after the capture.
            // For example, a call at millis 1700 gives a path ending in Img_1700.jpg.
            activity.photoPath = CacheDirUtils.getCachePath(activity) + File.separator + filename;
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(activity.photoPath)));
            // The result comes back to the activity with request code 1, which marks it as this
            // capture.
            activity.startActivityForResult(intentCamera, 1);
        } catch (Exception e) {
            ToastUtils.showLong("找不到系统相机");
        }
    }
}
