/*
 * Lists the albums in the popup's static list, one row each with a cover thumbnail and a "name (
 * count )" label, and gives each row a click listener bound to its album. Rows are recycled
 * through a view holder kept in the view tag.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvitec.ttslenterprise.R;

class AlbumListAdapter extends BaseAdapter {

	final AlbumPopupWindow popup;

	AlbumListAdapter(AlbumPopupWindow popup) {
		this.popup = popup;
	}

	public int getCount() {
		return AlbumPopupWindow.albums.size();
	}

	public Object getItem(int position) {
		return AlbumPopupWindow.albums.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		AlbumViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(popup.activity).inflate(R.layout.album_list_item, viewGroup, false);
			holder = new AlbumViewHolder(this);
			holder.thumbnail = view.findViewById(R.id.img_thumbnail);
			holder.nameText = view.findViewById(R.id.tv_album_name);
			view.setTag(holder);
		} else {
			holder = (AlbumViewHolder) view.getTag();
		}
		PhotoAlbum album = (PhotoAlbum) AlbumPopupWindow.albums.get(position);
		// The cover path goes into the image tag so a late thumbnail load can check the row still
		// shows this album. The old bitmap is cleared so a recycled row does not keep its previous
		// cover.
		holder.thumbnail.setTag(album.getCoverPath());
		holder.thumbnail.setImageBitmap(null);
		Bitmap bitmap = BitmapCache.getInstance().get(album.getCoverPath());
		if (bitmap != null) {
			holder.thumbnail.setImageBitmap(bitmap);
		} else {
			// deferred false runs the load at once instead of waiting in the pending queue.
			ThumbnailLoader.getInstance().load(holder.thumbnail, album.getCoverPath(), false);
		}
		// For example, an album named Travel with count "12" is shown as "Travel ( 12 )".
		holder.nameText.setText((new StringBuilder()).append(album.getName()).append(" ( ").append(album.getCount())
				.append(" )").toString());
		view.setOnClickListener(new AlbumItemClickListener(this, album));
		return view;
	}

}
