/*
 * Adapts a list of items to row views. getView gets a ViewHolder from ViewHolder.get with the
 * stored layout id and casts the item at that position to T. It passes both to the subclass's
 * bindView and returns the holder's root view.
 */
package com.welvitec.ttslenterprise.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	private Context context;
	private List items;
	/** 布局文件的ID */
	private int layoutResId;

	public BaseListAdapter(Context context, List items, int layoutResId) {
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem expects a non-null list and a position below
		// getCount.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = ViewHolder.get(context, convertView, layoutResId,
				parent, position);
		bindView(vh, (T) getItem(position));
		return vh.getRootView();
	}

	public abstract void bindView(ViewHolder vh, T item);

}
