/*
 * Receives FreightSubmitClickListener's trimmed price text once it passes the range check.
 */
package com.welvitec.ttslenterprise.dialog;

/**
 * 确认监听
 */
public interface OnInputConfirmListener {
    void onInputConfirmed(String price);
}
