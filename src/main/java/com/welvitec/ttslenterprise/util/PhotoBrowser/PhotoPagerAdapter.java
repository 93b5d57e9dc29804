/*
 * Pager adapter serving pre-built fragments from the list it is given, so its count and pages
 * follow that list; the state-based base class removes off-screen fragments and restores their
 * saved state later.
 */
package com.welvitec.ttslenterprise.util.PhotoBrowser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
  private ArrayList fragments;

  public PhotoPagerAdapter(FragmentManager fm, ArrayList fragments) {
    super(fm);
    this.fragments = fragments;
  }


  @Override
  public Fragment getItem(int index) {
    return (Fragment) fragments.get(index);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
  }

}
