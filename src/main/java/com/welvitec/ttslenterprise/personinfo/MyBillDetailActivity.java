/*
 * Shows the details of one waybill and lets the user act on it. onCreate reads the bill number
 * from the launch intent, wires every clickable view to onClick and calls loadDetail, which posts
 * the token, API version and bill number to the order-detail endpoint and hands the reply to
 * BillDetailCallBack. onClick dials contacts, opens the route-track page in a browser activity,
 * retries loading, or opens a complaint, confirm or stop dialog whose callback object holds this
 * activity. confirmReceipt, submitComplaint and stopCooperation share one pattern: show a loading
 * dialog, build the POST parameters, stop with a message when offline, and otherwise send the
 * request with a callback that gets the dialog.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.common.HdcBrowserActivity;
import com.welvitec.ttslenterprise.dialog.ComplainDialog;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.StopReasonDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 运单详情页面
 *
 */
public class MyBillDetailActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_back)
	private TextView backView;
	@ViewInject(R.id.tv_stop_bill)
	TextView stopButton;
	@ViewInject(R.id.tv_queren)
	TextView confirmButton;
	
	@ViewInject(R.id.tv_zhuang)
	TextView loadAddress;
	@ViewInject(R.id.tv_xie)
	TextView unloadAddress;
	@ViewInject(R.id.tv_zhuang_time)
	TextView loadTime;
	@ViewInject(R.id.tv_price)
	TextView price;
	@ViewInject(R.id.tv_info)
	TextView info;
	@ViewInject(R.id.tv_fahuofang)
	TextView shipper;
	@ViewInject(R.id.tv_fahuoren)
	TextView shipperName;
	@ViewInject(R.id.tv_call_fahuoren)
	TextView shipperCall;
	
	@ViewInject(R.id.linear_goods_contacter)
	LinearLayout goodsContacterLayout;
	@ViewInject(R.id.tv_goods_contacter)
	TextView goodsContacterName;
	@ViewInject(R.id.tv_call_goods_contacter)
	TextView goodsContacterCall;
	
	@ViewInject(R.id.linear_chengyun_fang)
	LinearLayout carrierLayout;
	@ViewInject(R.id.tv_chengyun_fang)
	TextView carrierName;
	@ViewInject(R.id.tv_chengyun_car)
	TextView carrierCar;
	
	@ViewInject(R.id.linear_car_xietiao)
	LinearLayout carXietiaoLayout;
	@ViewInject(R.id.tv_car_xietiao)
	TextView carXietiaoName;
	@ViewInject(R.id.tv_call_car_xietiao)
	TextView carXietiaoCall;

	@ViewInject(R.id.linear_chengyun_driver)
	LinearLayout driverLayout;
	@ViewInject(R.id.tv_chengyun_driver)
	TextView driverName;
	@ViewInject(R.id.tv_call_chengyun_driver)
	TextView driverCall;
	
	@ViewInject(R.id.linear_complain_result)
	LinearLayout complainResultLayout;
	@ViewInject(R.id.tv_complain_result)
	TextView complainResult;
	@ViewInject(R.id.linear_data)
	LinearLayout dataLayout;
	@ViewInject(R.id.linear_loading_failed)
	LinearLayout loadingFailedLayout;
	@ViewInject(R.id.tv_loading_failed_refresh)
	private TextView loadingFailedRefresh;
	
	@ViewInject(R.id.tv_check_route)
	private TextView checkRouteView;
	@ViewInject(R.id.tv_complain)
	TextView complainView;
	
	/**
	 * Only billNo is assigned in this class, from the launch intent. shipNo, orderId and
	 * receiptVersion are read by the route link, confirmReceipt and stopCooperation, and they are
	 * package-private, so other classes in this package can set them.
	 */
	String billNo, shipNo, orderId, receiptVersion;
	/**
	 * Built once per instance, at field initialization, from whatever base URL UrlBean returns at
	 * that moment.
	 */
	private String orderDetailUrl = UrlBean.getBaseUrl() + "/Order/GetOrderDetailASCII";
	Activity activity;
	int position;
	
	/**
	 * Launch helper: the extras it sets are the ones onCreate reads back, so the keys "billNo" and
	 * "position" must match in both places.
	 */
	public static void start(Context context, String billNo, int position) {
		Intent intent = new Intent(context, MyBillDetailActivity.class);
		intent.putExtra("billNo", billNo);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill_detail);
		activity = this;
		// Injection has to follow setContentView because the @ViewInject fields are looked up in
		// the inflated layout, and bindListeners dereferences them right after.
		ViewUtils.inject(this);
		billNo = getIntent().getStringExtra("billNo");
		// Falls back to -1 when the launcher supplied no position.
		position = getIntent().getIntExtra("position", -1);
		bindListeners();
		loadDetail();
	}
	
	private void bindListeners() {
		titleView.setText("运单详情");
		backView.setOnClickListener(this);
		carXietiaoCall.setOnClickListener(this);
		driverCall.setOnClickListener(this);
		shipperCall.setOnClickListener(this);
		goodsContacterCall.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		complainView.setOnClickListener(this);
		checkRouteView.setOnClickListener(this);
		loadingFailedRefresh.setOnClickListener(this);
	}
	
	@Override
	public String getPageName() {
		return "MyBillDetailActivity";
	}
	
	private void loadDetail() {
		LoadingDialog dialog = new LoadingDialog(activity, "正在加载...", false);
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", String.valueOf(AppUtils.getApiVersion()));
		params.addBodyParameter("ordid", billNo);
		HttpUtils httpUtils = new HttpUtils();
		// The dialog is shown and the parameters are built before the connectivity check. When
		// offline, the failure layout with its refresh view is revealed and the dialog is
		// dismissed here, since no request callback will run.
		if(!NetworkUtils.isNetworkAvailable()) {
			loadingFailedLayout.setVisibility(View.VISIBLE);
			dialog.dismiss();
			return;
		}
		// This activity and the dialog go to the callback. Each tap on the refresh view calls
		// loadDetail again, which creates a fresh dialog.
		httpUtils.send(HttpMethod.POST, orderDetailUrl, params, new BillDetailCallBack(this, dialog));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_call_car_xietiao:
			// Each call case builds its prompt as name, full-width colon, number, so a name A with
			// number 123 shows "A：123". The trimmed number text is what gets dialed.
			AppUtils.callPhone(activity, "拨打电话", carXietiaoName.getText().toString().trim() + "：" + carXietiaoCall.getText().toString().trim(), carXietiaoCall.getText().toString().trim());
			break;
		case R.id.tv_call_chengyun_driver:
			AppUtils.callPhone(activity, "拨打电话", driverName.getText().toString().trim() + "：" + driverCall.getText().toString().trim(), driverCall.getText().toString().trim());
			break;
		case R.id.tv_call_fahuoren:
			AppUtils.callPhone(activity, "拨打电话", shipperName.getText().toString().trim() + "：" + shipperCall.getText().toString().trim(), shipperCall.getText().toString().trim());
			break;
		case R.id.tv_call_goods_contacter:
			AppUtils.callPhone(activity, "拨打电话", goodsContacterName.getText().toString().trim() + "：" + goodsContacterCall.getText().toString().trim(), goodsContacterCall.getText().toString().trim());
			break;
		case R.id.tv_complain:
			ComplainDialog complainDialog = new ComplainDialog(activity);
			// The complaint, confirm and stop dialogs each get a callback object holding this
			// activity. The request methods below are package-private final, so callback classes
			// in this package can reach them.
			complainDialog.setOnComplaintListener(new InputForwardCallback(this));
			complainDialog.show();
			break;
		case R.id.tv_queren:
			ConfirmDialog confirmDialog = new ConfirmDialog(activity, "确定收货？", "多多提醒：确认收货前，请和收货人电话确认货物是否已送达。");
			confirmDialog.setOnConfirmListener(new RateDialogCallback(this));
			confirmDialog.show();
			break;
		case R.id.tv_stop_bill:
			StopReasonDialog stopReasonDialog = new StopReasonDialog(activity, "中止合作");
			stopReasonDialog.setListener(new MessageForwardCallback(this));
            stopReasonDialog.show();
			break;
		case R.id.tv_check_route:
			Intent intent = new Intent(activity, HdcBrowserActivity.class);
			intent.putExtra("title", "查看轨迹");
			// Token, shipNo and API version are concatenated into the query string at click time,
			// so the link carries whatever shipNo holds when tapped.
			intent.putExtra("url", UrlBean.getBaseUrl() + "/Share/OrderTrack?tk=" + AppPreferences.getInstance().getToken() + "&shipno=" + shipNo + "&v=" + AppUtils.getApiVersion());
			activity.startActivity(intent);
			break;
		case R.id.tv_loading_failed_refresh:
			loadDetail();
			break;
		}
	}
	
	/*
     * 确认收货
     */
	final void confirmReceipt(int score, String remark) {
		// Confirms receipt with a score and a remark. The order is identified by orderId under the
		// key oid, not by billNo, and the score is sent as text, so 5 becomes "5".
		LoadingDialog dialog = new LoadingDialog(activity, "正在确认收货...", false);
		dialog.show();
		String url = UrlBean.getBaseUrl() + "/Order/OrderConfirmComplete";
		RequestParams params = new RequestParams();
		int apiVersion = AppUtils.getApiVersion();
		String token = AppPreferences.getInstance().getToken();
		params.addBodyParameter("v", String.valueOf(apiVersion));
		params.addBodyParameter("tk", token);
		params.addBodyParameter("msg", remark);
		params.addBodyParameter("oid", orderId);
		params.addBodyParameter("score", String.valueOf(score));
		HttpUtils utils = new HttpUtils();
    	// When offline, a network-error toast takes the place of the request and the dialog is
    	// dismissed so it does not remain on screen.
    	if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
			dialog.dismiss();
			return;
		}
		utils.send(HttpMethod.POST, url, params, new ConfirmReceiptCallBack(this, dialog));
	}
	
	/*
	 * 运单投诉
	 */
	final void submitComplaint(String tousuString) {
		// Files a complaint against this bill: the text goes under rk and the bill number under
		// id, while type and usertype are fixed at "1".
		LoadingDialog dialog = new LoadingDialog(activity, "正在提交投诉，请稍后！", false);
		dialog.show();
		String url = UrlBean.getBaseUrl() + "/My/CorpComplaint";
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());
		params.addBodyParameter("rk", tousuString);
		params.addBodyParameter("id", billNo);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("usertype", "1");
		HttpUtils utils = new HttpUtils();
		// The offline path matches confirmReceipt but shows a complaint-specific failure message.
		if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
			dialog.dismiss();
			return;
		}
		utils.send(HttpMethod.POST, url, params, new ComplainCallBack(this, dialog));
	}
	
	/*
	 * 中止运单
	 */
	final void stopCooperation(String reason) {
		// Requests the status change that stops this bill, sending the bill number as id, the
		// reason as rk and receiptVersion as rversion.
		LoadingDialog dialog = new LoadingDialog(activity, "正在中止运单，请稍后！", false);
		dialog.show();
		String url = UrlBean.getBaseUrl() + "/My/UpdateOrderStatus";
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", "" + AppUtils.getApiVersion());
		params.addBodyParameter("id", billNo); // 运单号
		params.addBodyParameter("rk", reason);
		params.addBodyParameter("rversion", receiptVersion);
		HttpUtils httpUtils = new HttpUtils();
		if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong("中止运单失败了，请稍后重试！");
			dialog.dismiss();
			return;
		}
		// StopBillCallBack receives this activity and the dialog, as each of the other request
		// methods does with its own callback.
		httpUtils.send(HttpMethod.POST, url, params, new StopBillCallBack(this, dialog));
	}
}
