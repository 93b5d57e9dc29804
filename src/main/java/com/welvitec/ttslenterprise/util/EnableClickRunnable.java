/*
 * Restores clickability on the held view; disableClickTemporarily posts it one second after
 * disabling clicks.
 */
package com.welvitec.ttslenterprise.util;

import android.view.View;

final class EnableClickRunnable implements Runnable {
	final View view;
	
	EnableClickRunnable(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setClickable(true);
	}
}
