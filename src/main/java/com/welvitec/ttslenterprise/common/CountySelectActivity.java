/*
 * Runs a three-step province, city and county picker in one screen: three tab labels swap
 * fragments into fl_content, and currentTab (1, 2 or 3) records which one is shown. Fragment
 * callbacks store the chosen provinceId and cityId, relabel the tab and move on to the next tab
 * automatically. A tab can be opened by tapping it only when its parent ids are already set.
 * Choosing a county returns RESULT_OK with cId and cName and closes the picker. On every create,
 * the raw counties resource is read into the public static counties string.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CountySelectActivity extends android.support.v4.app.FragmentActivity implements
		View.OnClickListener, RegionSelectListener, CityPickListener, CountyPickListener {
	@ViewInject(R.id.tv_back)
	TextView backView;
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.tv_province)
	TextView provinceView;
	@ViewInject(R.id.tv_city)
	TextView cityView;
	@ViewInject(R.id.tv_county)
	TextView countyView;

	/**
	 * Starts at 0, meaning no tab, so the first programmatic click on the province label passes
	 * its "!= 1" check.
	 */
	private int currentTab;
	private android.support.v4.app.FragmentManager fragmentManager;
	private ProvinceListFragment provinceFragment;
	private CityGridFragment cityFragment;
	private CountyGridFragment countyFragment;

	/**
	 * Set only by the fragment callbacks, and the tab guards in onClick read them to block
	 * skipping ahead.
	 */
	private String provinceId, cityId;
	private String provinceName, cityName;

	private Activity activity;
	public static String counties;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdc_countyselect);
		activity = this;
		ActivityTracker.register(this);

		// Read before injection and initView, so the static string is filled before any fragment
		// is created.
		counties = readStream(getResources().openRawResource(R.raw.counties));
		ViewUtils.inject(activity);

		initView();
	}

	private void initView() {
		String title = getIntent().getStringExtra("title");
		if (!(TextUtils.isEmpty(title))) {
			titleView.setText(title);
		} else {
			titleView.setText("选择省市区");
		}
		backView.setOnClickListener(this);
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		countyView.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// performClick runs onClick synchronously, which changes currentTab from 0 to 1 and shows
		// the province list immediately.
		provinceView.performClick();//调用此方法会触发onClik函数的调用
	}

	/**
	 * Builds a new fragment on every switch rather than reusing one, passing the selected parent
	 * id as an argument (pId for cities, cId for counties) and this activity as the pick listener.
	 * It then recolours the labels so only the current tab gets the active colour. Any other tab
	 * value commits an empty transaction and dims all three labels.
	 */
	private void switchTab() {
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (currentTab) {
		case 1:// 省
			provinceFragment = new ProvinceListFragment();
			provinceFragment.setListener(this);
			transaction.replace(R.id.fl_content, provinceFragment);
			break;
		case 2:
			cityFragment = new CityGridFragment();
			Bundle bd_city = new Bundle();
			bd_city.putString("pId", provinceId);
			cityFragment.setArguments(bd_city);
			cityFragment.setOnCityPickListener(this);
			transaction.replace(R.id.fl_content, cityFragment);
			break;
		case 3:
			countyFragment = new CountyGridFragment();
			Bundle bd_county = new Bundle();
			bd_county.putString("cId", cityId);//city id
			countyFragment.setArguments(bd_county);
			countyFragment.setOnCountyPickListener(this);
			transaction.replace(R.id.fl_content, countyFragment);
			break;

		default:
			break;
		}
		// The transaction is committed before recolouring, and the new fragment attaches
		// asynchronously after this call returns.
		transaction.commit();
		// 选卡效果
		if (currentTab == 1) {
			provinceView.setTextColor(Color.parseColor("#368ee0"));
		} else {
			provinceView.setTextColor(Color.parseColor("#666666"));
		}
		if (currentTab == 2) {
			cityView.setTextColor(Color.parseColor("#368ee0"));
		} else {
			cityView.setTextColor(Color.parseColor("#666666"));
		}
		if (currentTab == 3) {
			countyView.setTextColor(Color.parseColor("#368ee0"));
		} else {
			countyView.setTextColor(Color.parseColor("#666666"));
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province:
			// Tapping the tab that is already shown does nothing, so the fragment is not rebuilt.
			if (currentTab != 1) {
				currentTab = 1;
				switchTab();
			}
			break;
		case R.id.tv_city:
			if (currentTab != 2) {
				// The city tab requires a chosen province. A blocked tap shows a toast and leaves
				// currentTab unchanged.
				if (TextUtils.isEmpty(provinceId)) {
					ToastUtils.showShort("请先选择省");
					return;
				}
				currentTab = 2;
				switchTab();
			}
			break;
		case R.id.tv_county:
			if (currentTab != 3) {
				// The county tab requires both a province and a city id.
				if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
					ToastUtils.showShort("请先选择省市");
					return;
				}
				currentTab = 3;
				switchTab();
			}
			break;

		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRegionSelected(String provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		provinceView.setText(provinceName);
		currentTab = 2;
		switchTab();
	}

	@Override
	public void onCitySelected(String cityId, String cityName, String pId) {
		// The city fragment's callback stores the city and advances to the county tab, which the
		// new cityId unlocks.
		this.cityId = cityId;
		this.cityName = cityName;
		cityView.setText(cityName);
		currentTab = 3;
		switchTab();
	}

	@Override
	public void onCountySelected(String countyId, String countyName, String cId,
			String cName) {
		// Ends the flow: the cId extra holds countyId, while cName holds the cName argument rather
		// than countyName. Both are returned as RESULT_OK before the activity finishes.
		countyView.setText(countyName);
		
		Intent intent = new Intent();
		intent.putExtra("cId", countyId);
		intent.putExtra("cName", cName);
		CountySelectActivity.this.setResult(RESULT_OK, intent);
		finish();
		
	}
	
	/**
	 * Concatenates lines without separators, so a resource of "a\nb" yields "ab". An empty stream
	 * returns "", and an IOException is printed and returns whatever was read before it.
	 */
	String readStream(InputStream is) {
		InputStreamReader isr;
		String result = "";
		try {
			String line = "";
			isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				result += line;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
