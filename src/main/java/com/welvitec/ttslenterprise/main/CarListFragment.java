/*
 * Shows the user's vehicle-source list one page at a time, filtered by departure city, destination
 * city, vehicle type and vehicle length. Each filter TextView holds the chosen name as its text
 * and the chosen id as its tag. Picker activities return to onActivityResult, which updates both
 * and restarts the list. The refresh listener resets pageIndex to 1 and the load-more listener
 * increments it; both then call loadCarList, which posts the filters and hands the response to
 * CarListCallback. A receiver registered in onCreateView and removed in onDestroy updates single
 * items in the shared cars list after an evaluation.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.CarLengthSelectActivity;
import com.welvitec.ttslenterprise.common.CarTypeSelectActivity;
import com.welvitec.ttslenterprise.common.ProvinceSelectActivity;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.publishgoods.PublishGoodsActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

// 我的车源列表
public class CarListFragment extends Fragment implements OnClickListener {
	private View rootView;
	Activity activity;
	private RelativeLayout titleLayout;
	private Button btnUseCar;
	
	private TextView backView;
	private TextView titleView;
	private TextView noteView;
	
	private TextView fromCityView;
	private TextView toCityView;
	private TextView carTypeView;
	private TextView carLengthView;
	
	private LinearLayout fromCityLayout;
	private LinearLayout toCityLayout;
	private LinearLayout carTypeLayout;
	private LinearLayout carLengthLayout;
	
	/**
	 * Package-private so the refresh listener, the receiver and the callback can reach the list
	 * view and adapter directly.
	 */
	XListView listView;
	CarListAdapter adapter;
	private String listUrl = UrlBean.getBaseUrl() + "/WaitVehicle/GetWaitVehicleListASCII";
	/**
	 * 1-based page number sent as "idx". CarListRefreshListener sets it to 1 and
	 * CarListLoadMoreListener increments it before each load.
	 */
	int pageIndex = 1;
	/**
	 * The adapter is built on this list instance. CarListReceiver edits items in it by position
	 * and then notifies the adapter, so the list must stay the same object.
	 */
	List<CarBean> cars = new ArrayList<CarBean>();
	
	private BroadcastReceiver receiver = new CarListReceiver(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached because the listeners, the receiver registration and onDestroy all use this
		// activity.
		activity = getActivity();
		rootView = inflater.inflate(R.layout.activity_cars_list, container, false);
		ViewUtils.inject(activity);
		
		initViews();
		listView.setCacheKey("CarListActivity");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("EVALUATION_OK_REFRESH_LIST");
		filter.addAction(BroadcastBean.NET_STATE_CHANGED);
		// The receiver is registered on the activity, not the fragment, so onDestroy must
		// unregister it from the same activity.
		activity.registerReceiver(receiver,filter);
		
		return rootView;
	}
	
	
	private void initViews() {
		
		titleLayout = rootView.findViewById(R.id.the_title_lay);
		titleLayout.setVisibility(View.GONE);
		
		btnUseCar = rootView.findViewById(R.id.btn_useCar);
		
		backView = rootView.findViewById(R.id.tv_back);
		titleView = rootView.findViewById(R.id.tv_title);
		noteView = rootView.findViewById(R.id.tv_note);
		
		fromCityView = rootView.findViewById(R.id.tv_fromCity);
		toCityView = rootView.findViewById(R.id.tv_toCity);
		carTypeView = rootView.findViewById(R.id.tv_carType);
		carLengthView = rootView.findViewById(R.id.tv_carLength);
		
		fromCityLayout = rootView.findViewById(R.id.ll_fromCity);
		toCityLayout = rootView.findViewById(R.id.ll_toCity);
		carTypeLayout = rootView.findViewById(R.id.ll_carType);
		carLengthLayout = rootView.findViewById(R.id.ll_carLength);
		
		listView = rootView.findViewById(R.id.zListView);
		
		backView.setOnClickListener(this);
		btnUseCar.setOnClickListener(this);
		carLengthLayout.setOnClickListener(this);
		carTypeLayout.setOnClickListener(this);
		fromCityLayout.setOnClickListener(this);
		toCityLayout.setOnClickListener(this);
		
		listView.setOnRefreshStartListener(new CarListRefreshListener(this));
		listView.setOnLoadMoreStartListener(new CarListLoadMoreListener(this));
		
		adapter = new CarListAdapter(this ,activity, cars, R.layout.activity_cars_list_item);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		// Starts the first refresh only after the adapter and both listeners are attached.
		listView.startRefresh();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreateView. Without it, the activity would keep
		// delivering broadcasts to a destroyed fragment.
		activity.unregisterReceiver(receiver);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_useCar: { //用车
				// The auth token is the auth value LoginCallBack saves at login. Only "1" may
				// publish; any other value shows a dialog whose confirm button calls the service
				// center.
				if ("1".equals(UserPreferences.getInstance().getAuthToken())) {// 审核通过
					Intent intent = new Intent();
					intent.setClass(activity, PublishGoodsActivity.class);
					intent.putExtra("tp", "0");
					startActivity(intent);
				} else{ 
					ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
					dialog.setOnConfirmListener(new CallServiceCenterListener(this));
					dialog.show();
				}
				break;
			}
			case R.id.ll_fromCity: {
				openCitySelect(v);
				break;
			}
			case R.id.ll_toCity: {
				openCitySelect(v);
				break;
			}
			case R.id.ll_carType: {
				// Request codes map each picker to a branch in onActivityResult: 1 departure city,
				// 2 destination city, 3 vehicle type, 4 vehicle length.
				startActivityForResult(new Intent(activity, CarTypeSelectActivity.class).putExtra("isUnlimt", true), 3);
				break;
				
			}
			case R.id.ll_carLength: {
				startActivityForResult(new Intent(activity, CarLengthSelectActivity.class).putExtra("isUnlimt", true), 4);
				break;
			}
			case R.id.tv_back: //返回
				// Finishes the whole host activity rather than only leaving this fragment.
				activity.finish();
				break;
			default:
				break;
		}
	}

	public void openCitySelect(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ProvinceSelectActivity.class);
		
		// For any view other than the two city layouts, requestCode stays 0, and onActivityResult
		// ignores it through its default branch.
		int requestCode = 0;
		switch (v.getId()) {
			case R.id.ll_fromCity:
				requestCode = 1;
				intent.putExtra("title", "出发地");
				break;
			case R.id.ll_toCity:
				// Only the destination picker gets the "allPC" extra.
				intent.putExtra("allPC", "allPC");
				requestCode = 2;
				intent.putExtra("title", "目的地");
				break;
		}
	
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the filters and the list unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				// The city pickers return cName/cId, while the type and length pickers return
				// name/id. The id goes into the view tag that loadCarList sends.
				fromCityView.setText(data.getStringExtra("cName"));
				fromCityView.setTag(data.getStringExtra("cId"));
				// Each filter change reloads from page 1 through the refresh listener.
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
		
			default:
				break;
			}
		}

	}


	/**
	 * 加载车源数据
	 */
	final void loadCarList() {
		// Builds the POST body: login token, the four filter ids read from the view tags, the page
		// index, the API version and the saved location. Because the tags are read with toString,
		// every filter view needs a tag before the first load.
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("fc", fromCityView.getTag().toString());
		params.addBodyParameter("tc", toCityView.getTag().toString());
		params.addBodyParameter("vt", carTypeView.getTag().toString());
		params.addBodyParameter("vl", carLengthView.getTag().toString());
		params.addBodyParameter("idx", pageIndex+"");
		params.addBodyParameter("v", ""+AppUtils.getApiVersion());
		String lat = AppPreferences.getInstance().getSavedLocation().getLat();
		String lon = AppPreferences.getInstance().getSavedLocation().getLon();
		// A missing coordinate is sent as "0". For example, with no saved location the request
		// carries flat=0 and flon=0.
		if(TextUtils.isEmpty(lat)){
			lat = "0";
		}
		if(TextUtils.isEmpty(lon)){
			lon = "0";
		}
		params.addBodyParameter("flat", lat);
		params.addBodyParameter("flon", lon);
		HttpUtils httpUtils = new HttpUtils();
		
		// The request is asynchronous, and a new HttpUtils is made for each call. The response
		// goes to CarListCallback, which holds a reference to this fragment.
		httpUtils.send(HttpMethod.POST, listUrl, params, new CarListCallback(this));
	}
	
	
	/**
	 * Swaps the list content for a placeholder showing the given text and image. Its
	 * ListReloadListener lets the user retry the load.
	 */
	void setStatusAdapter(int strResId, int imgResId) {
		listView.setAdapter(new NoDataAdapter(activity, strResId, imgResId, new ListReloadListener(this)));
	}
	
}
