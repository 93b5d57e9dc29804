/*
 * Callback interface that receives a single int index.
 */
package com.welvitec.ttslenterprise.dialog;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
