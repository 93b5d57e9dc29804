/*
 * Hides the multi-select picker's dimming background view once the album popup closes, however it
 * was dismissed.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	/**
	 * 图库多选
	 */
	final PhotoMultiSelectActivity activity;

	PopupDismissListener(PhotoMultiSelectActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {
		activity.backgroundView.setVisibility(View.GONE);
	}

}
