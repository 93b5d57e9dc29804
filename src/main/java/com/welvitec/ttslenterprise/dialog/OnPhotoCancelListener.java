/*
 * Called by PhotoCancelClickListener, only for the cancel button, after the dialog closes.
 */
package com.welvitec.ttslenterprise.dialog;

/**
 * 照片选择取消监听
 */
public interface OnPhotoCancelListener {
    void onCancel();
}
