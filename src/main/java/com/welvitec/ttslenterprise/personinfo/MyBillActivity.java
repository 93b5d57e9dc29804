/*
 * Lists the user's historical orders in a paged, pull-to-refresh list. Orders cached in the file
 * "myBillCache" are shown first. Refresh and load-more listeners call refreshBills and
 * loadMoreBills, and each posts the token, the order type, the API version and pageIndex; separate
 * callback classes then handle each reply. A receiver, registered in onCreate and unregistered in
 * onDestroy, listens for the confirm-receipt, complaint and stop-order actions. Leaving by the
 * back key or the back button broadcasts TO_MYINFO_FRAGMENT.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set to this in initData, before the adapter is built with it.
	 */
	Activity activity;
	private BroadcastReceiver receiver;
	private TextView backView,titleView;
	XListView billList;
	/**
	 * One list instance is shared by the adapter and the cache loader, so appending to it and
	 * calling notifyDataSetChanged updates the screen.
	 */
	List billItems;
	BillListAdapter adapter;
	/**
	 * Sent as "idx" by both refresh and load-more, so its value at the moment of the call decides
	 * which page is requested.
	 */
	int pageIndex;
	private String billListUrl = UrlBean.getBaseUrl()+"/Order/HistoryOrderList";
	/**
	 * Sent as "tp" on every request; it stays 2 in this file.
	 */
	private int billType = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill);
		initViews();
		initData();
		receiver = new MyBillReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("queren_shouhuo");
		intentFilter.addAction("complain_sucess");
		intentFilter.addAction("stopbill_sucess");
		// The receiver must be registered before any of these actions is broadcast, or that
		// broadcast is missed.
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	private void initViews(){
		backView = findViewById(R.id.tv_back);
		titleView = findViewById(R.id.tv_title);
		billList = findViewById(R.id.lv_bill);
		backView.setOnClickListener(this);
		titleView.setText("我的运单");
		// The cache key is set before the listeners and adapter are attached.
		billList.setCacheKey("MyBillActivity");
		billList.setOnRefreshStartListener(new MyBillRefreshListener(this));
		billList.setOnLoadMoreStartListener(new MyBillLoadMoreListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The broadcast is sent after super, so it also goes out as the page finishes.
		sendBroadcast(new Intent(BroadcastBean.TO_MYINFO_FRAGMENT));
	}
	
	private void initData(){
		activity = this;
		billItems = new ArrayList();
		adapter = new BillListAdapter(this,activity,billItems,R.layout.mybill_item);
		billList.setAdapter(adapter);
		// The refresh is started before the cache is read; cached orders are appended to the list
		// at once, while the network reply arrives later through its callback.
		billList.startRefresh();
		loadCache();
	}
	
	private void loadCache(){
		String cacheData = FileUtils.readFile(activity, "myBillCache");
		// An empty or missing cache file is skipped, so a first launch shows only what the refresh
		// returns.
		if(!StringUtils.isEmpty(cacheData)){
			List caches = JSONArray.parseArray(cacheData, MyBillBean.class);
			billItems.addAll(caches);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Package-private so the listener and callback classes in this package can call it.
	 */
	final void refreshBills() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("tp", billType + "");
		params.addBodyParameter("v", AppUtils.getApiVersion()+"");
		params.addBodyParameter("idx", String.valueOf(pageIndex));
		HttpUtils httpUtils = new HttpUtils();
		if(!NetworkUtils.isNetworkAvailable()){
			ToastUtils.showLong(R.string.net_exception);
			// When offline, the refresh indicator is closed so the list does not stay stuck in
			// refreshing state.
			billList.onRefreshComplete();
		}else{
			httpUtils.send(HttpMethod.POST, billListUrl, params,new MyBillRefreshCallback(this));
		}
	}
	
	final void loadMoreBills(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("tp", billType+"");
		params.addBodyParameter("v", AppUtils.getApiVersion()+"");
		params.addBodyParameter("idx", String.valueOf(pageIndex));
		HttpUtils httpUtils = new HttpUtils();
		if(!NetworkUtils.isNetworkAvailable()){
			// When offline, pageIndex is stepped back by one, the footer is removed, and no
			// request goes out.
			pageIndex--;
			ToastUtils.showLong(R.string.net_exception);
			billList.removeFooter();
		}else{
			httpUtils.send(HttpMethod.POST, billListUrl, params,new MyBillListCallback(this));
		}
	}

	@Override
	public String getPageName() {
		return "MyBillActivity";
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			sendBroadcast(new Intent(BroadcastBean.TO_MYINFO_FRAGMENT));
			break;
		}
	}
	
}
