/*
 * Tracks the scroll state of PhotoSingleSelectActivity's grid. The activity's scrolling flag is
 * what bindThumbnail passes to the loader, and the last visible count tells the loader how many
 * queued loads to run once motion stops.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.widget.AbsListView;

class SingleScrollListener implements AbsListView.OnScrollListener {

	final PhotoSingleSelectActivity activity;

	/**
	 * Updated on every scroll callback. It is zero until the first onScroll call.
	 */
	private int visibleCount;

	SingleScrollListener(PhotoSingleSelectActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once scrolling stops (idle state), queued loads run for as many items as are
		// visible, newest first.
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.scrolling = false;
			ThumbnailLoader.getInstance().runLatest(visibleCount);
		} else {
			activity.scrolling = true;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Remembers how many cells are on screen for the next idle state.
		this.visibleCount = visibleItemCount;
	}

}
