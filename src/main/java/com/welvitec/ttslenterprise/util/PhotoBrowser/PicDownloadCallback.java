/*
 * Receives the result of a PhotoFragment's image download, hiding its progress bar and then
 * showing either the saved file or a default placeholder image.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import android.view.View;

import com.welvitec.ttslenterprise.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class PicDownloadCallback extends RequestCallBack<File> {
  final PhotoFragment fragment;

  PicDownloadCallback(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(ResponseInfo<File > responseInfo) {
    // activity is set in onCreateView, so a non-null value means the fragment's views exist before
    // the callback touches them.
    if (fragment.activity != null) {
      fragment.progressBar.setVisibility(View.GONE);
      fragment.showPic(responseInfo.result.getAbsolutePath());
    }
  }

  @Override
  public void onFailure(HttpException e, String msg) {
    if (fragment.activity != null) {
      fragment.progressBar.setVisibility(View.GONE);
      fragment.imageView.setImageResource(R.mipmap.check_big_pic_default);
    }
  }
}
