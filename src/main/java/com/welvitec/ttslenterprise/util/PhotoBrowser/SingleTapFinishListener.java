/*
 * Closes the photo viewer on a single tap of the image, playing the same close animation as the
 * back key.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener;
import com.welvitec.ttslenterprise.R;

class SingleTapFinishListener implements OnImageViewTouchSingleTapListener {
  final PhotoFragment fragment;

  SingleTapFinishListener(PhotoFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public void onSingleTapConfirmed() {
    // Relies on fragment.activity already being set by onCreateView.
    fragment.activity.finish();
    fragment.activity.overridePendingTransition(R.anim.empty_anim, R.anim.anim_for_close_big_pic);
  }
}
