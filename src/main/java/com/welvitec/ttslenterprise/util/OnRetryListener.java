/*
 * Callback invoked when the user taps the refresh text in an empty-state row.
 */
package com.welvitec.ttslenterprise.util;

public interface OnRetryListener {
  void onRetry();
}
