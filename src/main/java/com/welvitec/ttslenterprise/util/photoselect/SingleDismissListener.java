/*
 * Registered as a PopupWindow's dismiss listener, it undoes PhotoSingleSelectActivity's dimming
 * whenever that popup closes, however it was dismissed.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.view.View;
import android.widget.PopupWindow;

class SingleDismissListener implements PopupWindow.OnDismissListener {

	/**
	 * 图库单选
	 */
	final PhotoSingleSelectActivity activity;

	SingleDismissListener(PhotoSingleSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Hides the dim overlay that was shown when the popup opened.
	 */
	public void onDismiss() {
		activity.backgroundView.setVisibility(View.GONE);
	}

}
