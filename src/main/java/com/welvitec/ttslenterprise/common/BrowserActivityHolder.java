/*
 * Holds one HdcBrowserActivity reference, fixed at construction.
 */
package com.welvitec.ttslenterprise.common;

class BrowserActivityHolder {

    final HdcBrowserActivity activity;

    public BrowserActivityHolder(HdcBrowserActivity activity) {
        this.activity = activity;
    }
}
