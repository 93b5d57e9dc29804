/*
 * EvaluationDialogListener passes the chosen evaluation id to onSelect.
 */
package com.welvitec.ttslenterprise.util;

public interface OnSelectListener {
	void onSelect(int selectedItemPosition);
}
