/*
 * Shows one vehicle's details, fetched by POST using the "vid" and "did" extras that start() puts
 * into the launching intent. Views are injected by ViewUtils, and FamiliarCarDetailCallback
 * handles the server reply. The title bar's right button asks for confirmation and then passes
 * control to FamiliarCarDeleter. The picture pager auto-scrolls only while the page is resumed. If
 * there is no network, a retry panel is shown, and tapping it repeats the load.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.view.CycleViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FamiliarCarDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * These fields are null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.tv_title) TextView titleView;
	@ViewInject(R.id.tv_right) TextView rightView;
	@ViewInject(R.id.tv_back) TextView backView;
	@ViewInject(R.id.tv_vNo) TextView carNoView;
	@ViewInject(R.id.tv_dName) TextView driverNameView;
	@ViewInject(R.id.tv_vLength) TextView carLengthView;
	@ViewInject(R.id.tv_vType) TextView carTypeView;
	@ViewInject(R.id.iv_auth) ImageView authView;
	@ViewInject(R.id.tv_addr) TextView addressView;
	@ViewInject(R.id.tv_citys) TextView citysView;
	@ViewInject(R.id.img_dial) private ImageView dialView;
	@ViewInject(R.id.vp_pic) CycleViewPager picPager;
	@ViewInject(R.id.linear_data) LinearLayout dataLayout;
	@ViewInject(R.id.linear_loading_failed) LinearLayout loadingFailedLayout;
	@ViewInject(R.id.tv_loading_failed_refresh) private TextView loadingFailedRefreshView;
	
	private String detailUrl = UrlBean.getBaseUrl()+"/WaitVehicle/GetWaitVehicleDetialASCII";
	String removeUrl = UrlBean.getBaseUrl()+"/Team/RemoveTeamNew"; 
	/**
	 * Read when the dial icon is tapped, to build the call prompt and the number to dial.
	 */
	String ownerPhone,ownerName;
	/**
	 * Replaced on every loadDetail call, so onDestroy can only dismiss the dialog from the most
	 * recent load.
	 */
	LoadingDialog progressDialog;
	
	/**
	 * Packs the vehicle id, driver id and list position into the intent; loadDetail reads the two
	 * ids back from getIntent().
	 */
	public static void start(Activity activity,String vid,String did,int postion){
		Intent intent = new Intent(activity, FamiliarCarDetailsActivity.class);
		intent.putExtra("did", did);
		intent.putExtra("vid", vid);
		intent.putExtra("position", postion);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_familiarcard_etails);
		// Injection must run before initViews, because initViews dereferences the injected views.
		ViewUtils.inject(this);
		initViews();
		loadDetail(true);
	}
	
	private void initViews() {
		titleView.setText("车辆详情");
		rightView.setText("删除");
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
		backView.setOnClickListener(this);
		dialView.setOnClickListener(this);
		loadingFailedRefreshView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_dial:
			AppUtils.callPhone(FamiliarCarDetailsActivity.this, "联系车主", ownerName+"："+ownerPhone, ownerPhone);
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_right:
			// Nothing is removed here; the delete happens only if the user confirms, through
			// FamiliarCarDeleter.
			ConfirmDialog dialog = new ConfirmDialog(this, "删除车辆", "确定删除该车辆？");
			dialog.setOnConfirmListener(new FamiliarCarDeleter(this));
			dialog.show();
			break;
		case R.id.tv_loading_failed_refresh:
			loadDetail(true);
			break;
		}
	}
	
	/**
	 * isShow controls only whether the spinner appears. Every call sends the token, the API
	 * version and both ids.
	 */
	private void loadDetail(boolean isShow){
		progressDialog = new LoadingDialog(this, "请稍候...", false);
		if(isShow){
			progressDialog.show();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", AppUtils.getApiVersion()+"");
		params.addBodyParameter("vid", getIntent().getStringExtra("vid"));
		params.addBodyParameter("did", getIntent().getStringExtra("did"));
		HttpUtils httpUtils = new HttpUtils();
		// When offline, no request is sent; the failure panel is shown and the spinner is
		// dismissed right away.
		if(!NetworkUtils.isNetworkAvailable()){
			loadingFailedLayout.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
		}else{
			httpUtils.send(HttpMethod.POST, detailUrl, params, new FamiliarCarDetailCallback(this));
		}
	}

	@Override
	public String getPageName() {
		return "FamiliarCarDetailsActivity";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll starts in onResume and stops in onPause, so the pager never advances while
		// the page is hidden.
		picPager.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		picPager.stopAutoScroll();
	}
	
	@Override
	protected void onDestroy() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
}
