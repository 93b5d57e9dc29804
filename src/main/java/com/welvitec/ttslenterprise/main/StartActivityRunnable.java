/*
 * Runnable wrapper that calls StartActivity.checkLoginAndEnter for the given activity when run.
 */
package com.welvitec.ttslenterprise.main;

class StartActivityRunnable implements Runnable {

	private StartActivity activity;
	StartActivityRunnable(StartActivity act){
		this.activity = act;
	}
	
	
	@Override
	public void run() {
		StartActivity.checkLoginAndEnter(activity);
	}

}
