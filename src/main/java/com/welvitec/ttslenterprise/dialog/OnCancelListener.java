/*
 * Callback that a ConfirmDialog runs after its cancel button is clicked.
 */
package com.welvitec.ttslenterprise.dialog;

public interface OnCancelListener {
    void onCancel();
}
