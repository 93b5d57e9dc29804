package com.welvitec.ttslenterprise.util.PhotoBrowser;

import com.android.imagezoom.graphics.d;
import com.welvitec.ttslenterprise.R;

class SingleTapFinishListener implements d {
  final PhotoFragment fragment;

  SingleTapFinishListener(PhotoFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public void a() {
    // Closes the whole browser, not just this page, with the same animation as the back key.
    fragment.activity.finish();
    fragment.activity.overridePendingTransition(R.anim.empty_anim, R.anim.anim_for_close_big_pic);
  }
}
