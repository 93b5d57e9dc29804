/*
 * Shows short or long messages through one shared Toast built once with a custom layout from the
 * application context; each call replaces its text and duration and shows it again.
 */
package com.welvitec.ttslenterprise.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.HdcApplication;

/**
 * 提示框工具类
 */
public class ToastUtils {

  public static Toast toast = new Toast(HdcApplication.getAppContext());

  static {
    View view = ((LayoutInflater) HdcApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)
    ).inflate(R.layout.toast_layout, null);
    // Later setText calls need this layout to hold a TextView with the standard message id, or
    // Toast throws.
    toast.setView(view);
  }

  /**
   * 显示短时间的提示框
   */
  public static void showShort(String message) {
    toast.setText(message);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

  /**
   * The int overloads take a string resource id, not a number to print.
   */
  public static void showShort(int message) {
    toast.setText(message);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

  /**
   * 显示长时间的提示框
   */
  public static void showLong(String message) {
    toast.setText(message);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }

  public static void showLong(int message) {
    toast.setText(message);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.show();
  }

}
