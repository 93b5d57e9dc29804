/*
 * Receives a list's scroll-state changes and each scroll-position update.
 */
package com.welvitec.ttslenterprise.view;

public interface OnXScrollListener {
    public void onListScrollState(int scrollState);

    public void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
