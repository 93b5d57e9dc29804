/*
 * Backs the multi-pick grid of PhotoMultiSelectActivity, reading its photoList, selectedPhotos,
 * selectedNum, scrolling and okButton fields directly. Each cell is built once in code and then
 * recycled. getView rebinds a cell to the item at its position, and onClick works from the item
 * stored in the cell's tag, so a recycled cell always acts on the photo it shows. Cell size and
 * thumbnail loading come from PhotoSingleAdapter's static helpers.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.view.Gravity;
import android.widget.ImageView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.ToastUtils;

/**
 * Grid of the current album's photos, each with a tick mark. A tap ticks or unticks the photo in
 * the shared selection list and counts it in the activity's selectedNum, which starts from the
 * count the caller already holds. No more than MAX_SELECTED photos can be held in all.
 */
class PhotoMultiAdapter extends BaseAdapter implements View.OnClickListener {

	static final int MAX_SELECTED = 9;

	final PhotoMultiSelectActivity activity;

	PhotoMultiAdapter(PhotoMultiSelectActivity activity) {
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
		// Recycled views are the FrameLayouts built below, so the cast holds for views from this
		// adapter.
		FrameLayout cell = (FrameLayout) view;
		if (cell == null) {
			cell = new FrameLayout(activity);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					PhotoSingleAdapter.cellSize(activity.getScreenWidth(), viewGroup)));
			// Child 0 is the thumbnail and child 1 the tick mark. getView and onClick reach them
			// by index, so the order of the addView calls matters.
			ImageView thumbnail = new ImageView(activity);
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(thumbnail, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			ImageView mark = new ImageView(activity);
			int padding = activity.dpToPx(activity, 5);
			mark.setPadding(padding, padding, padding, padding);
			cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			// One listener serves every cell; cells are told apart by their tag.
			cell.setOnClickListener(this);
		}
		PhotoItem item = (PhotoItem) activity.photoList.get(position);
		// The tag is set on every bind, so it follows the cell when it is recycled to another
		// position.
		cell.setTag(item);
		PhotoSingleAdapter.bindThumbnail((ImageView) cell.getChildAt(0), item.getPath(), activity.scrolling);
		((ImageView) cell.getChildAt(1)).setImageResource(item.isSelected() ? R.mipmap.selected : R.mipmap.unselected);
		return cell;
	}

	public void onClick(View v) {
		PhotoItem item = (PhotoItem) v.getTag();
		if (item.isSelected()) {
			item.setSelected(false);
			activity.selectedPhotos.remove(item);
			activity.selectedNum--;
		} else if (activity.selectedNum >= MAX_SELECTED) {
			ToastUtils.showShort("最多只能选择" + MAX_SELECTED + "张图片");
			return;
		} else {
			item.setSelected(true);
			activity.selectedPhotos.add(item);
			activity.selectedNum++;
		}
		((ImageView) ((ViewGroup) v).getChildAt(1)).setImageResource(item.isSelected() ? R.mipmap.selected : R.mipmap.unselected);
		// Example: with selectedNum 3 the button reads "确定(3/9)". At 0 the plain label comes back.
		activity.okButton.setText(activity.selectedNum > 0 ? "确定(" + activity.selectedNum + "/" + MAX_SELECTED + ")" : "确定");
	}

}
