/*
 * Callback that a ConfirmDialog runs after its submit button is clicked.
 */
package com.welvitec.ttslenterprise.dialog;

public interface OnConfirmListener {
    void onConfirm();
}
