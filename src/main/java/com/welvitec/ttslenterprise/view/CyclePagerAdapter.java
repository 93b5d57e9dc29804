/*
 * Serves the owning cycle pager's view list to a ViewPager. Each page is the list's own view
 * object: it is added to the container when instantiated and removed when destroyed, so an
 * identity comparison matches pages to views.
 */
package com.welvitec.ttslenterprise.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class CyclePagerAdapter extends PagerAdapter
{
	  final CycleViewPager pager;

	CyclePagerAdapter(CycleViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public int getCount() {
		return pager.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View iv = pager.views.get(position);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}
}
