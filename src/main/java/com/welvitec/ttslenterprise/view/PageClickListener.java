/*
 * Click handler bound to one page item; a click passes that item to the pager's page-click
 * listener.
 */
package com.welvitec.ttslenterprise.view;

import android.view.View;

class PageClickListener implements View.OnClickListener {
  final CycleViewPager pager;
  final PageInfo item;

  PageClickListener(CycleViewPager pager, PageInfo item) {
    this.pager = pager;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    pager.onPageClickListener.onItemClick(item);
  }
}
