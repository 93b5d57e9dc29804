/*
 * Shows a province picker with an optional grid of recent cities above it. Recent-city taps go to
 * CitySelectItemListener, province taps go to ProvinceItemClickListener, and the back label goes
 * to CloseClickListener, each given this activity. A child picker started with request code 1
 * returns its choice here, and this activity relays the pId, cId and cName extras to its own
 * caller and closes. It is registered with ActivityTracker from create to destroy.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.ProvinceBean;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.welvitec.ttslenterprise.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ProvinceSelectActivity extends Activity {

	@ViewInject(R.id.gd_hotCity)
	MyGridView hotCityGrid;
	@ViewInject(R.id.gd_proPanel)
	MyGridView provinceGrid;
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.tv_back)
	TextView backView;
	@ViewInject(R.id.ll_hotCity)
	LinearLayout hotCityContainer;

	ProvinceCityAdapter hotCityAdapter;
	ProvinceSelectAdapter provinceAdapter;

	private List hotCityList;
	private List provinceList;

	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdc_provinceselect);
		activity = this;
		// Injection comes before initView, which uses every @ViewInject field.
		ViewUtils.inject(this);
		ActivityTracker.register(this);
		initView();
	}

	private void initView() {
		String title = getIntent().getStringExtra("title");
		// Without a title extra, the header keeps whatever text the layout defines.
		if (!(TextUtils.isEmpty(title))) {
			titleView.setText(title);
		}
		backView.setOnClickListener(new CloseClickListener(this));
		
		hotCityList = RegionData.getRecentCities();
		// A null or empty recent list hides the whole recent-city section instead of showing an
		// empty grid.
		if (hotCityList != null && hotCityList.size() > 0) {
			hotCityAdapter = new ProvinceCityAdapter(this, activity, hotCityList);
			hotCityGrid.setAdapter(hotCityAdapter);
			hotCityGrid.setOnItemClickListener(new CitySelectItemListener(this));
		} else {
			hotCityContainer.setVisibility(View.GONE);
		}
		
		provinceList = RegionData.loadProvinces();
		// Only the exact string "allPC" in the allPC extra adds the entry.
		if ("allPC".equals(getIntent().getStringExtra("allPC"))) {
			// A synthetic entry with province id "0" is placed at index 0, so it leads the grid
			// and every real province moves down one position.
			ProvinceBean bean = new ProvinceBean();
			bean.setChecked(false);
			bean.setProvinceId("0");
			bean.setProvinceName("全国");
			provinceList.add(0, bean);
		}
		provinceAdapter = new ProvinceSelectAdapter(this, activity, provinceList, 1);
		provinceGrid.setAdapter(provinceAdapter);
		provinceGrid.setOnItemClickListener(new ProvinceItemClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from request code 1 is relayed. Any other result leaves this
		// picker open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The child's extras are copied into a new intent. Finishing afterwards closes both
			// pickers in one step, so the caller receives the province id, the city id and the
			// name together.
			Intent aIntent = new Intent();
			aIntent.putExtra("pId", data.getStringExtra("pId"));
			aIntent.putExtra("cId", data.getStringExtra("cId"));
			aIntent.putExtra("cName", data.getStringExtra("cName"));
			ProvinceSelectActivity.this.setResult(RESULT_OK, aIntent);
			finish();
		}
	}

	/**
	 * Closes without a result; its public (View) signature fits a layout onClick attribute.
	 */
	public void onCanle(View v) {
		finish();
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
