/*
 * Forwards a click on the refresh text to the adapter's retry listener, which getView attaches
 * only when that listener is non-null.
 */
package com.welvitec.ttslenterprise.util;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
  final NoDataAdapter adapter;

  RetryClickListener(NoDataAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    adapter.retryListener.onRetry();
  }
}
