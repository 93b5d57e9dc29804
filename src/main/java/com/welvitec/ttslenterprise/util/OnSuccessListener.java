/*
 * PhoneRecordCallback notifies this when the server reports status "1".
 */
package com.welvitec.ttslenterprise.util;

public interface OnSuccessListener {
	void onSuccess();
}
