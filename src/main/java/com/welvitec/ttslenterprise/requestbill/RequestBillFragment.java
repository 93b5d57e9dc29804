/*
 * Shows the user's bill list and sends every request it needs: list pages, bill cancels,
 * return-trip cancels, vehicle assignment and red-dot calls. Each request posts "tk" and "v",
 * checks the network after building its parameters, and hands the reply to a callback class that
 * receives this fragment. Those callbacks read and change the package-visible fields billList,
 * adapter, listView and pageIndex. A broadcast receiver is registered when the view is created and
 * unregistered in onDestroy. The two publish buttons are gated on the auth state "1".
 */
package com.welvitec.ttslenterprise.requestbill;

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
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.RequestBillBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.FreightInputDialog;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.publishcar.PublishCarActivity;
import com.welvitec.ttslenterprise.publishgoods.PublishGoodsActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请单
 */
public class RequestBillFragment extends Fragment implements View.OnClickListener{
	private View rootView;
	Activity activity;
	XListView listView;
	LinearLayout noDataLayout;
	private TextView findCarView;
	private TextView findGoodsView;

	BillAdapter adapter;
	/**
	 * Backs the BillAdapter; the callbacks add to it and remove from it, then redraw through the
	 * adapter.
	 */
	List billList;
	/**
	 * Sent as "idx" by both list loads; loadMoreList lowers it by one when no network is
	 * available.
	 */
	int pageIndex;
	
	private String loadListUrl = UrlBean.getBaseUrl() + "/Order/GetWaitAndRqListASCII";
	private String cancelBillUrl = UrlBean.getBaseUrl() + "/Order/CancelReq";
	private String deleteWaitVehicleUrl = UrlBean.getBaseUrl() + "/WaitVehicle/DeleteWaitVehicle";
	private String assignedVehiclesUrl = UrlBean.getBaseUrl() + "/Order/AssignedOwnVehicles";

	/**
	 * assignVehicle reads its id as "reqid", so it must be non-null by the time assignVehicle
	 * runs.
	 */
	RequestBillBean selectedBean;
	private BroadcastReceiver receiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_request_bill, container, false);
		// initViews must run first, because initAdapterAndReceiver uses listView.
		initViews();
		initAdapterAndReceiver();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("RequestBillFragment");
		// The red-dot list is fetched again on every resume, not only on first display.
		fetchRedDotList();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and of those only request code 1. The result intent
		// is passed on to the price dialog's listener.
		if (resultCode == Activity.RESULT_OK)
		switch (requestCode) {
		case 1:
			//指派车辆
			FreightInputDialog input = new FreightInputDialog(activity);
			input.setHint("请输入成交价格");
			input.setListener(new AssignVehiclePriceListener(this, data));
			input.show();
			break;
		}
	}
	
	final void fetchRedDotList() {
		String url = UrlBean.getBaseUrl() + "/Message/GetRedDotList";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());
		// The reply goes to MatchStatusCallback, which holds this fragment.
		http.send(HttpMethod.POST, url, params, new MatchStatusCallback(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("RequestBillFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initAdapterAndReceiver; activity is also assigned there.
		activity.unregisterReceiver(receiver);
	}
	
	private void initViews() {
		listView = rootView.findViewById(R.id.lv_bill);
		noDataLayout = rootView.findViewById(R.id.linear_no_data);
		findCarView = rootView.findViewById(R.id.tv_find_car);
		findGoodsView = rootView.findViewById(R.id.tv_find_goods);
		findCarView.setOnClickListener(this);
		findGoodsView.setOnClickListener(this);
		listView.setCacheKey("RequestBillFragment");
		// Pull-to-refresh and load-more each get a listener that holds this fragment.
		listView.setOnRefreshStartListener(new ResetPageRefreshListener(this));
		listView.setOnLoadMoreStartListener(new LoadMoreTriggerListener(this));
	}
	
	private void initAdapterAndReceiver() {
		// Any method that uses activity depends on onCreateView having run, since activity is set
		// only here.
		activity = getActivity();
		billList = new ArrayList<>();
		adapter = new BillAdapter(this, activity, billList, R.layout.request_bill_item);
		listView.setAdapter(adapter);
		// Starts the first load as soon as the adapter is attached.
		listView.startRefresh();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("PUBLISH_OK");
		filter.addAction("PaiChe_Sucess");
		filter.addAction("PaiHuo_Sucess");
		filter.addAction("NEW_MATCHES");
		// A view made again registers anew, so the receiver of the earlier view is dropped first.
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
		receiver = new RefreshReceiver(this);
		// The four actions above all go to one RefreshReceiver that holds this fragment.
		activity.registerReceiver(receiver, filter);
	}
	
	//刷新列表
	final void refreshList() {
		RequestParams params = new RequestParams();
		int version = AppUtils.getApiVersion();
		String token = AppPreferences.getInstance().getToken();
		params.addBodyParameter("v", String.valueOf(version));
		params.addBodyParameter("tk", token);
		params.addBodyParameter("idx", String.valueOf(pageIndex));
		HttpUtils http = new HttpUtils();
		// When offline, the refresh indicator is stopped and the bill adapter is replaced by the
		// empty-state adapter; no request is sent.
		if (!NetworkUtils.isNetworkAvailable()) {
			listView.onRefreshComplete();
			showEmptyState(R.string.server_exception, R.mipmap.request_bill_no_data);
			return;
		}
		http.send(HttpMethod.POST, loadListUrl, params, new BillListCallback(this));
	}
	
	void showEmptyState(int textRes, int imgRes) {
		// Swaps the list view's adapter for a NoDataAdapter with a ListRefreshListener. The caller
		// must set the BillAdapter back on the list view later for bills to show again.
		listView.setAdapter(new NoDataAdapter(activity, textRes, imgRes, new ListRefreshListener(this)));
	}
	
	//加载列表的下一页
	final void loadMoreList() {
		RequestParams params = new RequestParams();
		int version = AppUtils.getApiVersion();
		String token = AppPreferences.getInstance().getToken();
		params.addBodyParameter("v", String.valueOf(version));
		params.addBodyParameter("tk", token);
		params.addBodyParameter("idx", String.valueOf(pageIndex));
		HttpUtils http = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable()) {
			// The page that could not be fetched is taken back off pageIndex, and the footer is
			// removed so load-more can fire again.
			pageIndex--;
			ToastUtils.showLong(R.string.net_exception);
			listView.removeFooter();
			return;
		}
		http.send(HttpMethod.POST, loadListUrl, params, new LoadMoreCallback(this));
	}
	
	public void cancelBill(final RequestBillBean bean, String rk) {
		// The dialog is dismissed here only on the offline path; otherwise CancelBillCallback owns
		// it.
		final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在取消运单...", false);
		loadingDialog.show();
		RequestParams params = new RequestParams();
		int version = AppUtils.getApiVersion();
		String token = AppPreferences.getInstance().getToken();
		params.addBodyParameter("v", String.valueOf(version));
		params.addBodyParameter("tk", token);
		params.addBodyParameter("id", bean.getId());
		params.addBodyParameter("rk", rk);
		HttpUtils http = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong("您的网络连接断开，取消需求单失败！");
			loadingDialog.dismiss();
			return;
		}
		http.send(HttpMethod.POST, cancelBillUrl, params, new CancelBillCallback(this, bean, loadingDialog));
	}

	/**
	 * Same pattern as cancelBill, but posted to deleteWaitVehicleUrl. On status "1",
	 * CancelReturnCarCallback removes the bean from billList.
	 */
	void cancelReturnTrip(final RequestBillBean bean, String rk) {
		final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在取消回程车...", false);
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());
		params.addBodyParameter("id", bean.getId());
		params.addBodyParameter("rk", rk);
		HttpUtils http = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong("您的网络连接断开，取消回程车失败！");
			loadingDialog.dismiss();
		} else {
			http.send(HttpMethod.POST, deleteWaitVehicleUrl, params, new CancelReturnCarCallback(this, bean, loadingDialog));
		}
	}
	
	/**
	 * Posts "reqid" from selectedBean, plus vno as "vno" and price as "prc". AssignVehicleCallBack
	 * receives the dialog to dismiss.
	 */
	void assignVehicle(String vno, String price) {
		final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在指派车辆...", false);
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());
		params.addBodyParameter("reqid", selectedBean.getId());
		params.addBodyParameter("vno", vno);
		params.addBodyParameter("prc", price);
		HttpUtils http = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong("您的网络连接断开，指派车辆失败！");
			loadingDialog.dismiss();
		} else {
			http.send(HttpMethod.POST, assignedVehiclesUrl, params, new AssignVehicleCallBack(this, loadingDialog));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons proceed only when this value equals "1". Any other value, null included,
		// shows the confirm dialog instead.
		String authState = UserPreferences.getInstance().getAuthToken();
		switch (v.getId()) {
		case R.id.tv_find_car:
			if ("1".equals(authState)) {
				Intent intent = new Intent(activity, PublishGoodsActivity.class);
				// Marks the PublishGoodsActivity launch with "tp" set to "0".
				intent.putExtra("tp", "0");
				activity.startActivity(intent);
			} else {
				ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
				dialog.setOnConfirmListener(new CallServiceCenterListener(this));
				dialog.show();
			}
			break;
		case R.id.tv_find_goods:
			if ("1".equals(authState)) {
				startActivity(new Intent(activity, PublishCarActivity.class));
			} else {
				ConfirmDialog d = new ConfirmDialog(activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
				d.setOnConfirmListener(new CallServiceCenterDialogListener(this));
				d.show();
			}
			break;
		}
		
	}
	
	/**
	 * Static, so it can be called with any Activity and no fragment instance; the reply goes to
	 * NewMatchesCallback with that activity.
	 */
	public static void updateRedDotStatus(Activity activity, String id, String tp) {
		String url = UrlBean.getBaseUrl() + "/Message/UpdateRedDotStatus";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());
		params.addBodyParameter("id", id);
		params.addBodyParameter("tp", tp);
		http.send(HttpMethod.POST, url, params, new NewMatchesCallback(activity));
	}
	
}
