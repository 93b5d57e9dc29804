/*
 * Caches an inflated row and its looked-up child views for list adapters. get inflates a new
 * holder and stores it as the row's tag when no view is recycled, otherwise takes the holder back
 * from the tag and updates its position; getView then fills a per-holder id-to-view map on first
 * lookup.
 */
package com.welvitec.ttslenterprise.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder使用方式，继承BaseAdapter，将getView()替换成：
 *
 * public View getView(int position, View convertView, ViewGroup parent) {
 * ViewHolder holder = ViewHolder.get(context, convertView, R.layout.item_car,
 * parent, position); // 这里设置holder.getPosition() 或者 postion都可以 ((ImageView)
 * holder.getView(R.id.iv_car)).setImageResource(R.drawable.car);
 *
 * return holder.getRootView(); }
 *
 */
public class ViewHolder {

  /**
   * 保存viewHolder中的所有children对象
   */
  private SparseArray<View> views;
  /**
   * 当前item的position
   */
  private int position;
  /**
   * 将所得到的convertView对象返回回去，避免再次setTag
   */
  private View convertView;

  /**
   * 构造方法，完成相关初始化工作
   */
  private ViewHolder(Context context, int layoutId, ViewGroup parent,
                     int position) {
    views = new SparseArray<View>();
    this.position = position;
    convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    // The tag is how get finds this holder again; a recycled view must have come from this class
    // or the cast in get fails.
    convertView.setTag(this);
  }

  /**
   * 得到一个ViewHolder对象
   *
   */
  public static ViewHolder get(Context context, View convertView, int layoutId,
                               ViewGroup parent, int position) {
    if (convertView == null) {
      return new ViewHolder(context, layoutId, parent, position);
    }

    ViewHolder holder = (ViewHolder) convertView.getTag();
    holder.position = position;
    return holder;
  }

  /**
   * 获取convertView
   */
  public View getRootView() {
    return convertView;
  }

  /**
   * 通过控件的Id获取对于的控件，如果没有则加入views
   */
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);

    if (view == null) {
      view = convertView.findViewById(viewId);
      // A missing id is stored as null too, so it is searched again on the next call.
      views.put(viewId, view);
    }

    return (T) view;
  }

  /**
   * 获取postion，若是带list的adapter，则相应的就是index
   */
  public int getPosition() {
    return position;
  }
}
