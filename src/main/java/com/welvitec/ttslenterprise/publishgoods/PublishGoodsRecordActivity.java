/*
 * Lists previously published goods records for reuse, paged from the CommReq endpoint. The
 * XListView refresh and load-more listeners receive this activity, and both load methods post the
 * token, API version and pageIndex as idx, passing results to GoodsListCallback or
 * GoodsMoreCallback. PublishGoodsActivity opens this screen with request code 7 and reads a
 * GoodsRecordBean under bill_info from its result.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.GoodsRecordBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发货记录界面
 *
 */
public class PublishGoodsRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private String recordsUrl = UrlBean.getBaseUrl() + "/Order/CommReq";

	private TextView backView;

	private TextView titleView;

	/**
	 * Backing list shared with the adapter; created once in initAdapter.
	 */
	List<GoodsRecordBean> records;

	GoodsRecordAdapter adapter;

	XListView listView;

	/**
	 * Page index sent as idx; as an int field it starts at 0.
	 */
	int pageIndex;

	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_goods_record);
		// initViews must run first because initAdapter attaches the adapter to listView and starts
		// a refresh.
		initViews();
		initAdapter();
	}

	@Override
	public String getPageName() {
		return "PublishGoodsRecordActivity";
	}

	private void initViews() {
		backView = findViewById(R.id.tv_back);
		titleView = findViewById(R.id.tv_title);
		listView = findViewById(R.id.lv_goods_record);
		backView.setOnClickListener(this);
		titleView.setText("快速发货");
		listView.setCacheKey("PublishGoodsRecordActivity");
		listView.setOnRefreshStartListener(new PublishRecordStartListener(this));
		listView.setOnLoadMoreStartListener(new PublishRecordNextListener(this));
	}

	private void initAdapter() {
		activity = this;
		records = new ArrayList<>();
		adapter = new GoodsRecordAdapter(this, activity, records,
				R.layout.goods_record_item);
		listView.setAdapter(adapter);
		// Kicks off a refresh as soon as the adapter is attached.
		listView.startRefresh();
	}

	final void loadRecords() {
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.addBodyParameter("tk", AppPreferences.getInstance()
				.getToken());
		ajaxParams.addBodyParameter("v", AppUtils.getApiVersion() + "");
		ajaxParams.addBodyParameter("idx", pageIndex + "");
		@SuppressWarnings("deprecation")
		HttpUtils httpUtils = new HttpUtils();
		// Offline, no request is sent and the refresh indicator is closed so the list does not
		// stay in its loading state.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
			listView.onRefreshComplete();
		} else {
			httpUtils.send(HttpRequest.HttpMethod.POST, recordsUrl, ajaxParams,
					new GoodsListCallback(this));
		}
	}

	final void loadMoreRecords() {
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.addBodyParameter("tk", AppPreferences.getInstance()
				.getToken());
		ajaxParams.addBodyParameter("v", AppUtils.getApiVersion() + "");
		ajaxParams.addBodyParameter("idx", pageIndex + "");
		@SuppressWarnings("deprecation")
		HttpUtils httpUtils = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable()) {
			// Offline, pageIndex is stepped back by one, the load-more footer is removed and no
			// request is sent.
			pageIndex--;
			ToastUtils.showLong(R.string.net_exception);
			listView.removeFooter();
		} else {
			httpUtils.send(HttpRequest.HttpMethod.POST, recordsUrl, ajaxParams,
					new GoodsMoreCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; it finishes without setting a result, so
		// PublishGoodsActivity's RESULT_OK check ignores it.
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			default:
				break;
		}

	}

}
