/*
 * Keeps the cover image and label views of one inflated album row, so recycled rows skip repeated
 * view lookups.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {

	final AlbumListAdapter adapter;

	ImageView thumbnail;

	TextView nameText;

	AlbumViewHolder(AlbumListAdapter adapter) {
		this.adapter = adapter;
	}

}
