/*
 * Home-screen fragment that shows a banner carousel from the cached "homepage_pics" list, plus car
 * and goods counts fetched from the server with a file cache as fallback. It also shows tiles that
 * open other screens. onCreateView finds the views, then registers a NetStateReceiver and loads
 * the counts. The helper classes in this package reach back into the package-visible activity,
 * noNetText and showCounts. Publishing screens open only when the user's auth token equals "1";
 * otherwise a dialog offers to call the service center.
 */
package com.welvitec.ttslenterprise.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.main.NewMybillActivity;
import com.welvitec.ttslenterprise.personinfo.MyCarActivity;
import com.welvitec.ttslenterprise.publishcar.PublishCarActivity;
import com.welvitec.ttslenterprise.publishgoods.PublishGoodsActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.CycleViewPager;
import com.welvitec.ttslenterprise.view.PageInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {
	/**
	 * Built once per fragment instance from the base URL at construction time.
	 */
	private String waitUrl = UrlBean.getBaseUrl()
			+ "/WaitVehicle/GetGoodsAndWaitVehicleCounts";

	private View rootView;
	/**
	 * Package-visible so the banner, dialog and counts callbacks can start activities and read
	 * files through it.
	 */
	Activity activity;
	private CycleViewPager bannerPager;// 滚动图
	/**
	 * Shown or hidden by NetStateReceiver.
	 */
	TextView noNetText;// 无网络时提示
	private LinearLayout carsLayout;// 车源信息
	private TextView carsNumText;
	private LinearLayout goodsLayout;// 货源信息
	private TextView goodsNumText;
	private AppPreferences userSession;
	private BroadcastReceiver netReceiver;
	private RelativeLayout myCarLayout;// 我的车辆
	private RelativeLayout myOrderLayout;
	private RelativeLayout findCarLayout;//找车
	private RelativeLayout findGoodsLayout;//找货
	private RelativeLayout kefuLayout;//客服

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity must be set before initViews, which uses it to measure the screen width.
		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_home_page, container,
				false);
		initViews();
		initData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomePageFragment");
		// Auto-scroll runs only while the fragment is resumed and stops in onPause.
		bannerPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomePageFragment");
		bannerPager.stopAutoScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in initData.
		activity.unregisterReceiver(netReceiver);
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化view
	 */
	private void initViews() {
		bannerPager = rootView.findViewById(R.id.vp_info);
		noNetText = rootView.findViewById(R.id.tv_no_net);

		carsLayout = rootView.findViewById(R.id.linear_cars);
		carsNumText = rootView.findViewById(R.id.tv_cars_num);

		goodsLayout = rootView.findViewById(R.id.linear_goods);
		goodsNumText = rootView.findViewById(R.id.tv_goods_num);
		
		findGoodsLayout = rootView.findViewById(R.id.linear_find_car);
		findCarLayout = rootView.findViewById(R.id.linear_find_goods);
		
		myCarLayout = rootView.findViewById(R.id.to_mycar_lay);
		myOrderLayout = rootView.findViewById(R.id.relative_my_order);
		kefuLayout = rootView.findViewById(R.id.kefu_lay);

		// 滚动图高度为屏幕宽度的3/5
		int width = AppUtils.getScreenWidth(activity);
		// For example, a 1080 px wide screen gives a 648 px banner.
		int height = width * 3 / 5;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		bannerPager.setLayoutParams(params);

		// The same instance supplies the token sent with the counts request.
		userSession = AppPreferences.getInstance();
		carsLayout.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		findGoodsLayout.setOnClickListener(this);
		findCarLayout.setOnClickListener(this);
		myCarLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据和事件
	 */
	private void initData() {
		// Banners come only from the file cache; this fragment makes no network request for them.
		loadBanners();
		// The receiver is registered before loadCounts, so the broadcast sent when offline reaches
		// it and shows the no-network text.
		netReceiver = new NetStateReceiver(this);
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(BroadcastBean.NET_STATE_CHANGED);
		activity.registerReceiver(netReceiver, netFilter);
		loadCounts();
	}

	/**
	 * @Title: loadBanners
	 * @Description: 加载轮播图
	 */
	private void loadBanners() {
		// The cache is expected to be a JSON array of objects with "url" for the image, "hoplink"
		// for the link and "hoptitle" for the browser title.
		String json = FileUtils.readFile(activity, "homepage_pics");
		List<PageInfo> infos = new ArrayList<PageInfo>();
		try {
			JSONArray data = JSONArray.parseArray(json);
			for (int i = 0; i < data.size(); i++) {
				JSONObject item = data.getJSONObject(i);
				PageInfo info = new PageInfo(item.getString("url"),
						item.getString("hoplink"));
				info.description = item.getString("hoptitle");
				infos.add(info);
			}

		} catch (Exception ex) {
			// Any failure discards entries parsed so far, so the carousel is either complete or
			// falls back to the default image.
			infos.clear();
		}
		// Set before the images so every banner gets BannerClickHandler.
		bannerPager.setOnItemClickListener(new BannerClickHandler(this));
		if (infos.size() > 0) {
			bannerPager.setInfos(infos);
		} else {
			bannerPager.setDefaultImages(new int[] { R.mipmap.home_img_default });
		}
	}

	/**
	 * @Title: loadCounts
	 * @Description: 加载首页数量信息
	 */
	private void loadCounts() {
		RequestParams params = new RequestParams();
		// The body carries the session token as "tk" and the API version as "v".
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());

		HttpUtils client = new HttpUtils();
		// When offline, no request is made: a toast, a state broadcast and the cached counts stand
		// in for the response.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
			activity.sendBroadcast(new Intent(BroadcastBean.NET_STATE_CHANGED));
			JSONObject data = JSONObject.parseObject(FileUtils.readFile(
					activity, "homepage_nums"));
			showCounts(data);
		} else {
			client.send(HttpMethod.POST, waitUrl, params, new CountsCallback(this));
		}
	}

	/**
	 * @Title: showCounts
	 * @Description: 展示统计信息
	 * @param data
	 * @return: void
	 */
	void showCounts(JSONObject data) {
		// Each count animates for 1 s if it is 1 or 2 and for 3 s if larger; e.g. 2 over 1000 ms
		// gives 20 ticks. A zero is written directly, because CountAnimTimer divides by its
		// target. A missing or non-numeric "wvcount" throws before the goods count is shown.
		if (data != null) {
			try {
				int carCount = Integer.parseInt(data.getString("wvcount"));
				if (carCount == 0) {
					carsNumText.setText("0");
				} else if (carCount < 3) {
					new CountAnimTimer(this, carCount, 1000, carsNumText).start();
				} else {
					new CountAnimTimer(this, carCount, 3000, carsNumText).start();
				}
				int goodsCount = Integer.parseInt(data.getString("gscount"));
				if (goodsCount == 0) {
					goodsNumText.setText("0");
				} else if (goodsCount < 3) {
					new CountAnimTimer(this, goodsCount, 1000, goodsNumText)
							.start();
				} else {
					new CountAnimTimer(this, goodsCount, 3000, goodsNumText)
							.start();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


	@Override
	public void onClick(View v) {
		// An auth token of "1" unlocks the two publishing tiles below.
		String audit = UserPreferences.getInstance().getAuthToken();
		switch (v.getId()) {
		// Both count panels call the same switchTab, and only when the host activity implements
		// TabSwitchListener.
		case R.id.linear_cars:
			if (activity instanceof TabSwitchListener) {
				((TabSwitchListener) getActivity()).switchTab();
			}
			break;
		case R.id.linear_goods:// 货源信息
			if (activity instanceof TabSwitchListener) {
				((TabSwitchListener) getActivity()).switchTab();
			}
			break;
		case R.id.to_mycar_lay:// 我的车辆
			MyCarActivity.start(activity);
			break;
		case R.id.relative_my_order:// 我的订单
			Intent intent = new Intent(activity,NewMybillActivity.class);
			intent.putExtra("type", 0);	
			startActivity(intent);
			break;
		case R.id.linear_find_goods:// 找车
			if ("1".equals(audit)) {				
				startActivity(new Intent(activity,PublishCarActivity.class));
			} else {
				ConfirmDialog dialog = new ConfirmDialog(activity, "提示",
						"资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
				dialog.setOnConfirmListener(new FindCarCallback(this));
				dialog.show();
			}
			break;
		case R.id.linear_find_car:// 找货
			if ("1".equals(audit)) {				
				Intent publishIntent = new Intent(activity,PublishGoodsActivity.class);
				// The publishing screen receives "tp" set to "0".
				publishIntent.putExtra("tp", "0");
				activity.startActivity(publishIntent);	
			} else {
				ConfirmDialog dialog = new ConfirmDialog(activity, "提示",
						"资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
				dialog.setOnConfirmListener(new FindGoodsCallback(this));
				dialog.show();
			}
			break;
		case R.id.kefu_lay:// 拨打客服电话
			AppUtils.callPhone(activity, "拨打客服电话",
					"找车找货，咨询投诉可拨打客服电话", getResources()
							.getString(R.string.service_center_number));
			break;
		default:
			break;
		}
	}

}
