/*
 * Lists return vehicles filtered by origin, destination, vehicle type and vehicle length. Each
 * filter opens a picker for a result; the chosen name becomes the view's text, its id becomes the
 * view's tag, and the list restarts its refresh. loadList reads those tags together with pageIndex
 * and the saved location, posts them, and hands the reply to CarListCallback. The pull-to-refresh
 * and load-more listeners are built on this activity. A receiver for evaluation and network-state
 * broadcasts is registered in onCreate and unregistered in onDestroy.
 */
package com.welvitec.ttslenterprise.carlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.CarLengthSelectActivity;
import com.welvitec.ttslenterprise.common.CarTypeSelectActivity;
import com.welvitec.ttslenterprise.common.ProvinceSelectActivity;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.publishgoods.PublishGoodsActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 回程车列表
 */
public class CarListActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_back)
	private TextView backView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_fromCity)
	private TextView fromCityView;
	@ViewInject(R.id.tv_toCity)
	private TextView toCityView;
	@ViewInject(R.id.tv_carType)
	private TextView carTypeView;
	@ViewInject(R.id.tv_carLength)
	private TextView carLengthView;
	@ViewInject(R.id.ll_fromCity)
	private LinearLayout fromCityLayout;
	@ViewInject(R.id.ll_toCity)
	private LinearLayout toCityLayout;
	@ViewInject(R.id.ll_carType)
	private LinearLayout carTypeLayout;
	@ViewInject(R.id.ll_carLength)
	private LinearLayout carLengthLayout;
	/**
	 * 使用车辆
	 */
	@ViewInject(R.id.btn_useCar)
	private Button useCarButton;
	/**
	 * 列表
	 */
	@ViewInject(R.id.zListView)
	XListView listView;

	/**
	 * Assigned in onCreate before initViews, which passes it to the adapter.
	 */
	Activity context;

	/**
	 * 车辆信息url
	 */
	private String listUrl = UrlBean.getBaseUrl() + "/WaitVehicle/GetWaitVehicleListASCII";

	CarListAdapter adapter;

	/**
	 * Sent as idx by loadList; this class never changes it.
	 */
	int pageIndex = 1;

	/**
	 * Raw list shared with CarListAdapter, so whatever fills it supplies the rows.
	 */
	List cars = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cars_list);
		ViewUtils.inject(this);
		context = this;
		initViews();
		// The cache key is set after initViews has already called startRefresh.
		listView.setCacheKey("CarListActivity");

		//注册广播

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("EVALUATION_OK_REFRESH_LIST");
		intentFilter.addAction(BroadcastBean.NET_STATE_CHANGED);
		// receiver is created in a field initializer, which runs before onCreate, so it is
		// non-null here.
		registerReceiver(receiver,intentFilter);
	}

	@Override
	public String getPageName() {
		return "CarListActivity";
	}

	/**
	 * 接收评价完成和网络状态变化的广播
	 */
	private BroadcastReceiver receiver = new EvaluationReceiver(this);

	private void initViews() {
		titleView.setText("回程车");
		backView.setOnClickListener(this);
		useCarButton.setOnClickListener(this);
		carLengthLayout.setOnClickListener(this);
		carTypeLayout.setOnClickListener(this);
		fromCityLayout.setOnClickListener(this);
		toCityLayout.setOnClickListener(this);

		//刷新监听
		listView.setOnRefreshStartListener(new CarListRefreshListener(this));

		listView.setOnLoadMoreStartListener(new LoadMoreListener(this));

		adapter = new CarListAdapter(this, context, cars, R.layout.activity_cars_list_item);

		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.startRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_back:
				this.finish();
				break;
			case R.id.ll_fromCity:
				toSeltCity(v);
				break;
			case R.id.ll_toCity:
				toSeltCity(v);
				break;
			case R.id.ll_carType:
				// Request codes 3 and 4 match the type and length cases in onActivityResult.
				startActivityForResult(new Intent(context,CarTypeSelectActivity.class).putExtra("isUnlimt",true),3);
				break;
			case R.id.ll_carLength:
				startActivityForResult(new Intent(context,CarLengthSelectActivity.class).putExtra("isUnlimt",true),4);
				break;
			case R.id.btn_useCar:
				// Same approval gate as the call button in CarDetailsActivity: only a token of "1"
				// reaches PublishGoodsActivity.
				if(!"1".equals(UserPreferences.getInstance().getAuthToken())) {
					ConfirmDialog confirmDialog = new ConfirmDialog(context,"提示","资料审核中，审核通过后才能进行该操作！","知道了","咨询客服");
					confirmDialog.setOnConfirmListener(new ServiceCallListener(this));

					confirmDialog.show();
					return;
				}

				Intent intent = new Intent();
				intent.setClass(context,PublishGoodsActivity.class);
				intent.putExtra("tp","0");
				startActivity(intent);
				break;
		}
	}

	/**
	 * Uses request code 1 for the origin and 2 for the destination; only the destination adds
	 * allPC. Any other view leaves code 0, which onActivityResult ignores.
	 */
	public void toSeltCity(View v){
		Intent intent = new Intent();
		intent.setClass(this, ProvinceSelectActivity.class);
		int requestCode = 0;
		switch (v.getId()) {
			case R.id.ll_fromCity:
				requestCode = 1;
				intent.putExtra("title", "出发地");
				break;
			case R.id.ll_toCity:
				requestCode = 2;
				intent.putExtra("allPC", "allPC");
				intent.putExtra("title", "目的地");
				break;
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, for example backing out of the picker, leaves the
		// filters and the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					fromCityView.setText(data.getStringExtra("cName"));
					fromCityView.setTag(data.getStringExtra("cId"));
					listView.startRefresh();
					break;
				case 2:
					toCityView.setText(data.getStringExtra("cName"));
					toCityView.setTag(data.getStringExtra("cId"));
					listView.startRefresh();
					break;
				case 3:
					carTypeView.setText(data.getStringExtra("name"));
					carTypeView.setTag(data.getStringExtra("id"));
					listView.startRefresh();
					break;
				case 4:
					carLengthView.setText(data.getStringExtra("name"));
					carLengthView.setTag(data.getStringExtra("id"));
					listView.startRefresh();
					break;
			}
		}
	}

	final void loadList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		// Each tag is read with toString, so every filter view must hold a tag before the first
		// load; this class sets tags only from picker results.
		params.addBodyParameter("fc", fromCityView.getTag().toString());
		params.addBodyParameter("tc", toCityView.getTag().toString());
		params.addBodyParameter("vt", carTypeView.getTag().toString());
		params.addBodyParameter("vl", carLengthView.getTag().toString());
		params.addBodyParameter("idx", pageIndex + "");
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");
		// An empty latitude or longitude is sent as "0", so for example a missing location posts
		// flat=0 and flon=0.
		String flat = AppPreferences.getInstance().getSavedLocation().getLat();
		String flon = AppPreferences.getInstance().getSavedLocation().getLon();
		if(TextUtils.isEmpty(flat)) {
			flat = "0";
		}

		if(TextUtils.isEmpty(flon)) {
			flon = "0";
		}
		params.addBodyParameter("flat",flat);
		params.addBodyParameter("flon",flon);

		HttpUtils utils = new HttpUtils();

		utils.send(HttpRequest.HttpMethod.POST, listUrl, params, new CarListCallback(this));
	};

	/**
	 * Replaces the list adapter with a NoDataAdapter showing the given text and image; its
	 * ReloadListener is built on this activity.
	 */
	final void setCarAdapter(int descResId,int drawableResId) {
		listView.setAdapter(new NoDataAdapter(context,descResId, drawableResId, new ReloadListener(this)));
	}
}
