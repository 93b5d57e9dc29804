/*
 * Keeps the photo viewer's page indicator and select icon in step with the page the pager settles
 * on, writing the new index into the activity's shared currentPosition.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import android.support.v4.view.ViewPager;

import com.welvitec.ttslenterprise.R;

class PagePositionListener implements ViewPager.OnPageChangeListener {
  final ViewPagerActivity activity;

  PagePositionListener(ViewPagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    activity.currentPosition = position;
    // The indicator is 1-based: selecting index 2 of 5 pages shows "3/5".
    activity.indicator.setText((position + 1) + "/" + activity.fragments.size());
    if (((PhotoFragment) activity.fragments.get(position)).isSelected()) {
      activity.selectImage.setImageResource(R.mipmap.view_pic_select);
    } else {
      activity.selectImage.setImageResource(R.mipmap.view_pic_unselect);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
