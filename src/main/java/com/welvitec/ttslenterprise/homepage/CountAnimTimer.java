/*
 * Counts a TextView up from 1 to a target over a fixed time, showing a new value every 50 ms. Each
 * step grows with the square of the tick number, so the count speeds up toward the end.
 */
package com.welvitec.ttslenterprise.homepage;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 数字变化的动画
 *
 */
class CountAnimTimer extends CountDownTimer {
	final HomePageFragment owner;

    public CountAnimTimer(HomePageFragment fragment, int number, int millis, TextView view) {
		super(millis, 50L);
		owner = fragment;
		target = number;
		current = 1;
		textView = view;
		int count = millis / 50;
		// stepFactor is the sum of squares 1..count divided by target, so the steps add up to
		// about target; e.g. 3000 ms gives 60 ticks, sum 73810, and target 1000 gives about 73.8.
		stepFactor = (1.0 * count * (count + 1) * (2 * count + 1)) / 6 / target;
		tick = 1;
	}

	private int target;// 目标值
	private int current;
	private TextView textView;

	// 步进系数，当前步进=1/stepFactor*tick*tick
	private double stepFactor;
	private int tick;
	
	/* (non-Javadoc)
	 * @see android.os.CountDownTimer#onTick(long)
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		textView.setText(String.valueOf(current));

		// Rounding up keeps every step at least 1, and the clamp below stops overshoot.
		current += Math.ceil(1 / stepFactor * tick * tick);
		tick++;
		// 超出目标值时取目标值
		if (current >= target) {
			current = target;
		}
	}

	/* (non-Javadoc)
	 * @see android.os.CountDownTimer#onFinish()
	 */
	@Override
	public void onFinish() {
		textView.setText(String.valueOf(target));
	}
}
