/*
 * Callback run when a pull-to-refresh list begins refreshing its content.
 */
package com.welvitec.ttslenterprise.view;

public interface OnRefreshListener {
    public void onRefresh();
}
