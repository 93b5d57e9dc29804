/*
 * Called by CameraClickListener after PhotoSelectDialog closes on a camera tap.
 */
package com.welvitec.ttslenterprise.dialog;

/**
 * 照相监听
 */
public interface OnCameraSelectListener {
    void onSelected();
}
