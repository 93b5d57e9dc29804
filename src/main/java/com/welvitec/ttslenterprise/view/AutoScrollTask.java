/*
 * Advances the pager one page with animation, unless it is mid-scroll or has fewer than two views.
 * It then reposts the pager's auto-scroll runnable after its interval.
 */
package com.welvitec.ttslenterprise.view;

import java.lang.ref.WeakReference;

class AutoScrollTask implements Runnable {
	/**
	 * Held weakly, so a pending post does not keep the pager alive.
	 */
	private WeakReference pagerRef;

	public AutoScrollTask(CycleViewPager pager) {
		pagerRef = new WeakReference(pager);
	}

	@Override
	public void run() {
		CycleViewPager pager = (CycleViewPager) pagerRef.get();
		if (pager != null) {
			if (!pager.isScrolling && pager.views.size() > 1) {
				pager.viewPager.setCurrentItem(pager.currentPosition+1, true);
			}
			pager.handler.removeCallbacks(pager.autoScrollRunnable);
			pager.handler.postDelayed(pager.autoScrollRunnable, pager.scrollInterval);
		}
	}
}
