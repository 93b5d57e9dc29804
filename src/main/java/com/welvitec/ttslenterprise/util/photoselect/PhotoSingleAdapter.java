/*
 * Serves the single-pick grid of PhotoSingleSelectActivity and holds two static helpers that
 * PhotoMultiAdapter also uses for cell size and thumbnail binding. Each cell is a bare ImageView.
 * bindThumbnail stores the photo's path as the cell's tag, and onClick uses that path to find the
 * matching PhotoItem in photoList.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welvitec.ttslenterprise.R;

/**
 * Grid of the current album's photos. Tapping one makes it the only selected photo, broadcasts
 * SINGLE_SELECT_OK with the caller's flag and the photo's "path", and closes the picker. The
 * receiver reads the pick from PhotoAlbumHelper.getSelectedPhotos().
 */
class PhotoSingleAdapter extends BaseAdapter implements View.OnClickListener {

	final PhotoSingleSelectActivity activity;

	PhotoSingleAdapter(PhotoSingleSelectActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.photoList.size();
	}

	public Object getItem(int position) {
		return activity.photoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		ImageView thumbnail = (ImageView) view;
		if (thumbnail == null) {
			thumbnail = new ImageView(activity);
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumbnail.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					cellSize(activity.getScreenWidth(), viewGroup)));
			// The listener is set only when the view is first made; recycled views keep it.
			thumbnail.setOnClickListener(this);
		}
		PhotoItem item = (PhotoItem) activity.photoList.get(position);
		bindThumbnail(thumbnail, item.getPath(), activity.scrolling);
		return thumbnail;
	}

	public void onClick(View v) {
		// The thumbnail's tag is the path of the photo it shows.
		String path = (String) v.getTag();
		for (Object o : activity.photoList) {
			PhotoItem item = (PhotoItem) o;
			// The first item with a matching path wins. If none matches, the tap does nothing.
			if (path.equals(item.getPath())) {
				// Clearing first keeps at most one photo in selectedPhotos.
				activity.selectedPhotos.clear();
				item.setSelected(true);
				activity.selectedPhotos.add(item);
				activity.sendBroadcast(new Intent("SINGLE_SELECT_OK").putExtra("flag", activity.flag)
						.putExtra("path", path));
				activity.finish();
				activity.overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
				return;
			}
		}
	}

	/**
	 * Square cells, one column's width each; three columns until the grid has laid out.
	 */
	static int cellSize(int screenWidth, ViewGroup grid) {
		int columns = ((GridView) grid).getNumColumns();
		// Example: on a 1080 px screen a 4-column grid gives 270 px cells. A column count of zero
		// or less falls back to 3 columns, giving 360 px.
		return screenWidth / (columns > 0 ? columns : 3);
	}

	/**
	 * As in AlbumListAdapter: the tag marks the path the view wants, a cached thumbnail shows at
	 * once, and otherwise the load is queued while the grid scrolls.
	 */
	static void bindThumbnail(ImageView thumbnail, String path, boolean scrolling) {
		thumbnail.setTag(path);
		// Clearing the old bitmap first keeps a recycled view from showing its previous photo
		// while the new one loads.
		thumbnail.setImageBitmap(null);
		Bitmap bitmap = BitmapCache.getInstance().get(path);
		if (bitmap != null) {
			thumbnail.setImageBitmap(bitmap);
		} else {
			ThumbnailLoader.getInstance().load(thumbnail, path, scrolling);
		}
	}

}
