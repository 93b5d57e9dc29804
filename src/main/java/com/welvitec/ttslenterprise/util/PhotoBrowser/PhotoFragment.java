/*
 * Shows one zoomable photo per pager page, read from the "picUrl" argument. A path starting with
 * the file separator is decoded directly; otherwise the URL's file name is looked up in a
 * DynamicPic folder under the cache dir and downloaded there only when absent, with
 * PicDownloadCallback calling back into showPic. A single tap closes the hosting activity.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.CacheDirUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.ImageUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;

public class PhotoFragment extends Fragment {
  ImageViewTouch imageView;
  ProgressBar progressBar;
  Activity activity;
  /**
   * Starts true; SelectClickListener flips it and PagePositionListener reads it to pick the select
   * icon.
   */
  private boolean selected = true;
  private String picUrl = "";
  private String fileName = "";
  private File picDir;
  private String picDirPath;
  /**
   * Never changed here, so it stays identity and showPic passes null as the matrix.
   */
  private Matrix matrix = new Matrix();
  private Bitmap bitmap;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    activity = getActivity();
    View view = inflater.inflate(R.layout.pageritem, null);
    imageView = view.findViewById(R.id.dynamicImgView);
    progressBar = view.findViewById(R.id.pb_loading);
    picDirPath = CacheDirUtils.getCachePath(getActivity()) + File.separator + "DynamicPic";
    picDir = new File(picDirPath);
    if (!picDir.exists()) {
      picDir.mkdirs();
    }
    // Arguments must be set by the creator before attach, as ViewPagerActivity does, or
    // getArguments is null here.
    picUrl = getArguments().getString("picUrl");
    if (!StringUtils.isEmpty(picUrl)) {
      //判断是否是以‘/’开头
      if (File.separatorChar == picUrl.charAt(0)) {
        //显示本地照片
        showPic(picUrl);
      } else {
        //获取文件名
        fileName = FileUtils.getFileName(picUrl);
        // The cache key is just the URL's file name, so two URLs with the same file name share one
        // cached file.
        File localPic = new File(picDirPath, fileName);
        if (!localPic.exists()) {
          //Downloads the file from the Url specified  不是本地文件 则在线获取图片资源
          downloadPic();
        } else {
          showPic(localPic.getAbsolutePath());
        }
      }

    }
    imageView.setSingleTapListener(new SingleTapFinishListener(this));
    return view;
  }

  //在线下载图片
  private void downloadPic() {
    progressBar.setVisibility(View.VISIBLE);
    HttpUtils http = new HttpUtils();
    //保存到图片缓存目录
    http.download(picUrl, picDirPath + File.separator + fileName, new PicDownloadCallback(this));
  }

  //load download or local image resource
  void showPic(String picPath) {
    // Decoded down-sampled to the screen size; when decoding yields null the view keeps whatever
    // it showed before.
    bitmap = ImageUtils.decodeSampledBitmap(picPath, AppUtils.getScreenWidth(activity), AppUtils
        .getScreenHeight(activity));
    if (bitmap != null) {
      imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);

      imageView.setImageBitmap(bitmap, matrix.isIdentity() ? null : matrix, -1f, -1f);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Recycled only once, and the field is cleared so later checks see no bitmap.
    if(bitmap!=null&&bitmap.isRecycled()==false){
      bitmap.recycle();
      bitmap=null;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean select) {
    this.selected = select;
  }
}
