/*
 * Receives WeightSubmitListener's trimmed, non-empty input and NumberPickerDialog's current unit
 * string.
 */
package com.welvitec.ttslenterprise.dialog;

/**
 * 确认监听
 */
public interface OnRangeSelectListener {
    void onRangeSelect(String range, String unit);
}
