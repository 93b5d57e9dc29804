/*
 * A single-row list adapter that shows an empty-state message with an image and, when a retry
 * listener is given, a visible refresh control. Each constructor seeds the list with exactly one
 * message string. getView fills the nodata layout, colors part of the message when it contains the
 * service number, and wires the refresh text to RetryClickListener.
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有数据的适配器
 *
 */
public class NoDataAdapter extends BaseAdapter {
  private List items;
  private int imageRes;
  private Activity activity;
  /**
   * Left null by the first two constructors, which hides the refresh control; RetryClickListener
   * reads it through package access.
   */
  OnRetryListener retryListener;

  public NoDataAdapter(Activity activity, String msg, int imageRes) {
    this.activity = activity;
    items = new ArrayList();
    items.add(msg);
    this.imageRes = imageRes;
  }
  public NoDataAdapter(Activity activity, int msgRes, int imageRes) {
    this.activity = activity;
    items = new ArrayList();
    items.add(activity.getResources().getString(msgRes));
    this.imageRes = imageRes;
  }
  public NoDataAdapter(Activity activity, int msgRes, int imageRes, OnRetryListener listener) {
    this.activity = activity;
    items = new ArrayList();
    items.add(activity.getResources().getString(msgRes));
    this.imageRes = imageRes;
    retryListener = listener;
  }

  @Override
  public int getCount() {
    return items.size();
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
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.nodata, null);
    }
    TextView textView = convertView.findViewById(R.id.tv_nodata);
    String itemText = (String) items.get(position);
    // The resource number is compared with its dashes removed, so a message must hold it as plain
    // digits to be colored.
    if(itemText.contains(activity.getResources().getString(R.string.service_center_number).replaceAll("-", ""))) {
      // Colors from the first '4' through the last '6' inclusive; for "ab4c6d" start is 2 and end
      // is 5, coloring "4c6".
      int startIndex = itemText.indexOf("4");
      int endIndex = itemText.lastIndexOf("6") + 1;
      SpannableStringBuilder style = new SpannableStringBuilder(itemText);
      style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_bg)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textView.setText(style);
    } else {
      textView.setText(itemText);
    }
    ImageView imageView = convertView.findViewById(R.id.img_nodata);
    imageView.setImageResource(imageRes);
    TextView refreshTV = convertView.findViewById(R.id.tv_failed_refresh);
    // Visibility and click listener are set on every bind, so a recycled row matches this
    // adapter's current listener.
    if (retryListener != null) {
      refreshTV.setVisibility(View.VISIBLE);
      refreshTV.setOnClickListener(new RetryClickListener(this));
    } else {
      refreshTV.setVisibility(View.GONE);
    }
    return convertView;
  }
}
