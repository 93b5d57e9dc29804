/*
 * Application entry point that keeps the application context in a static field for code without a
 * Context of its own, and starts AndFix patch loading at launch.
 */
package com.welvitec.ttslenterprise.application;

import android.app.Application;
import android.content.Context;

import com.alipay.euler.andfix.patch.PatchManager;
import com.welvitec.ttslenterprise.util.AppUtils;

/**
 * application基类
 */
public class HdcApplication extends Application {

	private static Context appContext;
	//补丁管理
	private static PatchManager patchManager;
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so the preference singletons, which read it when built, get a non-null
		// context; getAppContext returns null before this runs.
		appContext = this.getApplicationContext();
		//初始化补丁
		patchManager = new PatchManager(this);
		// The patch manager is keyed to AppUtils.getApiVersion as a string, and loadPatch runs
		// only after init.
		patchManager.init(String.valueOf(AppUtils.getApiVersion()));
		patchManager.loadPatch();
	}

	public static Context getAppContext() {
		return appContext;
	}
	

	public static PatchManager getPatchManager() {
		return patchManager;
	}
}
