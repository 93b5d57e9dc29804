/*
 * Handles the album choice of the photo picker on AuthenticActivity. It opens the single-photo
 * selection screen with a slide-in animation and shows a long toast if launching it throws.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnAlbumSelectListener;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.util.photoselect.PhotoSingleSelectActivity;

class AlbumSelectAction implements OnAlbumSelectListener {
    final AuthenticActivity activity;

    AlbumSelectAction(AuthenticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected() {
        try {
            PhotoSingleSelectActivity.start(activity, "AuthenticActivity");
            // This must come right after the start call, because overridePendingTransition applies
            // to the transition that was just begun.
            activity.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
        } catch (Exception e) {
            ToastUtils.showLong("找不到系统相册");
        }
    }
}
