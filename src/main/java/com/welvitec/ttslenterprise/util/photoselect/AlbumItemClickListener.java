/*
 * Handles a tap on one album row: it stores that album as current in the helper before
 * broadcasting "change_album", because the receiver reads the current album back, then closes the
 * popup if it is showing.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.content.Intent;
import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {

	final PhotoAlbum album;

	final AlbumListAdapter adapter;

	AlbumItemClickListener(AlbumListAdapter adapter, PhotoAlbum album) {
		this.adapter = adapter;
		this.album = album;
	}

	public void onClick(View v) {
		PhotoAlbumHelper.setCurrentAlbum(album);
		adapter.popup.activity.sendBroadcast(new Intent("change_album"));
		if (adapter.popup.popupWindow != null && adapter.popup.popupWindow.isShowing()) {
			adapter.popup.popupWindow.dismiss();
		}
	}

}
