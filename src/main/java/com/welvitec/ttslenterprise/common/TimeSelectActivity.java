/*
 * Shows a window sized like a dialog with a list of date options from CommonData.getDateOptions,
 * titled by the caller's title extra. Row taps go to CarLengthItemClickListener with this
 * activity, so the time picker shares its selection handling with the car-length picker. The
 * window closes on cancel, an outside touch or back, and it is tracked by ActivityTracker until
 * destroyed.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TimeSelectActivity extends Activity {
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.list)
	ListView listView;

	private Activity activity;

	TimeSelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dropping the title bar has to happen before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hdc_time_select);
		// The window is four fifths of the screen wide, so 720 px gives 576 px, and its height
		// wraps the list.
		getWindow().setLayout(AppUtils.getScreenWidth(this) * 4 / 5, LayoutParams.WRAP_CONTENT);
		this.activity = this;
		ActivityTracker.register(this);
		ViewUtils.inject(this);

		initView();
	}

	private void initView() {
		// The title comes straight from the caller's extra, and there is no fallback text when the
		// extra is missing.
		titleView.setText(getIntent().getStringExtra("title"));
		
		adapter = new TimeSelectAdapter(this, activity, CommonData.getDateOptions());
		listView.setAdapter(adapter);
		// A ListView takes the same item-click listener class as the car pickers' grids.
		listView.setOnItemClickListener(new CarLengthItemClickListener(this));
	}


	public void onCanle(View v) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			// Outside touches are consumed and close the window.
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back finishes and is still forwarded to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

}
