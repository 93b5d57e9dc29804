/*
 * Callback run when a list scrolled to its bottom should load more.
 */
package com.welvitec.ttslenterprise.view;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
