/*
 * Moves its view sideways by 50 times the sine of twenty times the animation progress, with no
 * vertical shift. Twenty radians is about 3.2 full swings in each run.
 */
package com.welvitec.ttslenterprise.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SineTranslateAnimation extends Animation {

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.getMatrix()
				.setTranslate(
						(float) (50.0D * Math.sin(interpolatedTime * 20.0F)),
						0.0F);
		super.applyTransformation(interpolatedTime, t);
	}
}
