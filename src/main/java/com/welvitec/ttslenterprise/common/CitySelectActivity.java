/*
 * Shows a grid of the cities under the province whose id arrives in the pId extra, with an
 * optional leading whole-province entry. Tap handling goes to CitySelectItemClickListener, which
 * receives this activity. The activity closes on cancel, an outside touch or back, and it is
 * registered with ActivityTracker from create to destroy.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CityBean;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CitySelectActivity extends Activity {
	@ViewInject(R.id.city_proPanel)
	GridView cityGrid;

	CitySelectAdapter adapter;

	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hdc_cityselect);
		activity = this;
		ActivityTracker.register(this);
		ViewUtils.inject(this);

		initView();
	}

	private void initView() {
		// The same pId extra is read again below to tag the synthetic entry, so both refer to one
		// province.
		List cityList = RegionData.loadCities(getIntent().getStringExtra("pId"));//加载省下面的城市

		// Only an allPC extra exactly equal to "allPC" adds the entry, and a missing extra fails
		// the equals check safely.
		if ("allPC".equals(getIntent().getStringExtra("allPC"))) {
			// The extra entry carries the province id as its fId and is inserted at index 0, so it
			// shows first and shifts every real city one position later.
			CityBean bean = new CityBean();
			bean.setfId(getIntent().getStringExtra("pId"));
			bean.setName("全省");
			cityList.add(0, bean);
		}

		adapter = new CitySelectAdapter(this, activity, cityList);
		cityGrid.setAdapter(adapter);
		cityGrid.setOnItemClickListener(new CitySelectItemClickListener(this));
	}

	public void onCanle(View v) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			// Outside touches are consumed and finish the activity.
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back finishes, and the key still reaches the superclass.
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
