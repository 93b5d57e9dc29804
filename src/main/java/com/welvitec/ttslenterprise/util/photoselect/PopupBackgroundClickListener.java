/*
 * Dismisses the album popup when its background layout is tapped, and does nothing if the window
 * is missing or already hidden.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.view.View;

class PopupBackgroundClickListener implements View.OnClickListener {

	final AlbumPopupWindow popup;

	PopupBackgroundClickListener(AlbumPopupWindow popup) {
		this.popup = popup;

	}

	public void onClick(View v) {
		if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
			popup.popupWindow.dismiss();
		}
	}
	
}
