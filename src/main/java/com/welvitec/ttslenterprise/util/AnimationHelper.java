/*
 * Holds one eagerly created singleton whose single SineTranslateAnimation, set to 1000 ms in the
 * private constructor, is shared by every caller.
 */
package com.welvitec.ttslenterprise.util;

import android.view.View;

import com.welvitec.ttslenterprise.view.SineTranslateAnimation;

public class AnimationHelper {

	private static AnimationHelper instance = new AnimationHelper();
	private SineTranslateAnimation animation = new SineTranslateAnimation();

	public static AnimationHelper getInstance() {
		return instance;
	}

	private AnimationHelper() {
		animation.setDuration(1000);
	}

	/**
	 * Every view receives the same animation object, so starting it on a new view restarts that
	 * one shared instance.
	 */
	public void startAnimation(View view) {
		view.startAnimation(animation);
	}

}
