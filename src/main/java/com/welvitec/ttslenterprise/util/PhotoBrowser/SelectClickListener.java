/*
 * Toggles whether the current photo is kept or marked for deletion, updating the select icon, the
 * fragment's selected flag and the shared static deleteFlags entry.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import android.view.View;

import com.welvitec.ttslenterprise.R;

class SelectClickListener implements View.OnClickListener {
  final ViewPagerActivity activity;

  SelectClickListener(ViewPagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      PhotoFragment fragment = (PhotoFragment) activity.fragments.get(activity.currentPosition);
      if (fragment.isSelected()) {
        activity.selectImage.setImageResource(R.mipmap.view_pic_unselect);
        // A flag of 1 marks the position for deletion; the activity's onDestroy collects these and
        // broadcasts them.
        ViewPagerActivity.deleteFlags[activity.currentPosition] = 1;
        fragment.setSelected(false);
      } else {
        activity.selectImage.setImageResource(R.mipmap.view_pic_select);
        ViewPagerActivity.deleteFlags[activity.currentPosition] = 0;
        fragment.setSelected(true);
      }
    } catch (Exception e) {
    }
  }
}
