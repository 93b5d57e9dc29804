/*
 * Shows the user's company profile and an audit photo. onCreate finds and wires the views, then
 * initData calls loadInfo and registers an AuthStateReceiver for AUTH_STATE_CHANGE, which
 * onDestroy unregisters. loadInfo posts the token and API version to the MyInfo endpoint with a
 * PersonalInfoCallBack. showAuditImage loads a photo URL into the image view. The More view opens
 * a popup menu whose two entries get listeners holding this activity, and onStop dismisses that
 * popup.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 个人详细资料界面
 *
 */
public class MyDetailedInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView backView, rightView;
	/**
	 * Package-private so that classes in this package that are given this activity, such as the
	 * request callback and the receiver, can reach these views.
	 */
	TextView corpName, corpContacter, corpAddress, billCount, scoreView;
	private ImageView auditImage;
	RatingBar scoreBar;
	/**
	 * Holds the latest popup and stays null until the More view is tapped.
	 */
	PopupWindow popupMenu;
	LinearLayout dataLayout, loadingFailedLayout;
	private TextView refreshView;
	/**
	 * Kept so onDestroy can unregister the same instance that initData registered.
	 */
	private BroadcastReceiver authStateReceiver;
	Activity activity;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, MyDetailedInfoActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_detailed_info);
		activity = this;
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate always runs initData, so the receiver is set by the time this runs.
		activity.unregisterReceiver(authStateReceiver);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Null until the menu has been shown once; dismissing here keeps the popup from outliving
		// the visible activity.
		if(null != popupMenu) {
			popupMenu.dismiss();
		}
	}
	
	private void initViews() {
		backView = findViewById(R.id.tv_back);
		rightView = findViewById(R.id.tv_right);
		TextView titleView = findViewById(R.id.tv_title);
		corpName = findViewById(R.id.tv_corpName);
		corpContacter = findViewById(R.id.tv_corpContacter);
		corpAddress = findViewById(R.id.tv_corpAddress);
		auditImage = findViewById(R.id.img_audit);
		billCount = findViewById(R.id.tv_numOfBill);
		scoreBar = findViewById(R.id.rb_score);
		scoreView = findViewById(R.id.tv_score);
		dataLayout = findViewById(R.id.linear_data);
		loadingFailedLayout = findViewById(R.id.linear_loading_failed);
		refreshView = findViewById(R.id.tv_loading_failed_refresh);
		titleView.setText("我的资料");
		backView.setOnClickListener(this);
		rightView.setVisibility(View.VISIBLE);
		rightView.setText("更多");
		rightView.setOnClickListener(this);
		auditImage.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}
	
	private void initData() {
		loadInfo();
		// 注册广播接收者
		authStateReceiver = new AuthStateReceiver(this);
    	// Only the AUTH_STATE_CHANGE action reaches AuthStateReceiver, which is constructed with
    	// this activity.
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("AUTH_STATE_CHANGE");
    	activity.registerReceiver(authStateReceiver, filter);
	}
	
	@Override
	public String getPageName() {
		return "MyDetailedInfoActivity";
	}
	
	/**
     * 加载个人有关信息
     */
    public void loadInfo() {
    	String token = AppPreferences.getInstance().getToken();
    	// Without a token, no request is made and the user is redirected to login instead.
    	if(StringUtils.isEmpty(token)) {
    		LoginRedirector.redirect(activity);
    		return;
    	}
    	String url = UrlBean.getBaseUrl() + "/My/MyInfo";
    	int apiVersion = AppUtils.getApiVersion();
    	RequestParams params = new RequestParams();
		params.addBodyParameter("tk", token);
		params.addBodyParameter("v", String.valueOf(apiVersion));
		HttpUtils httpUtils = new HttpUtils();
		// When offline, a network-error toast appears and the failure layout is revealed; its
		// refresh view calls loadInfo again.
		if(!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
			loadingFailedLayout.setVisibility(View.VISIBLE);
			return;
		}
		// The callback receives only this activity, not a loading dialog.
		httpUtils.send(HttpMethod.POST, url, params, new PersonalInfoCallBack(this));
    }
    
    /**
     * 异步获取并加载认证图片
     * @param photoUrl 认证路径
     */
    void showAuditImage(String photoUrl) {
    	// A new BitmapUtils is created on every call, with memory and disk caching switched on
    	// before display loads the URL into auditImage.
    	BitmapUtils bitmapUtils = new BitmapUtils(this);
    	bitmapUtils.configMemoryCacheEnabled(true).configDiskCacheEnabled(true);
    	bitmapUtils.display(auditImage, photoUrl);
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_right:
			// The tapped More view becomes the anchor of the popup.
			showPopupMenu(v);
			break;
		case R.id.tv_loading_failed_refresh:
			loadInfo();
			break;
		}
	}
	
	/**
	 * 弹出功能菜单
	 * @param v要求点的宿主View
	 */
	private void showPopupMenu(View v) {
		// Each tap inflates new content and replaces popupMenu with a new window, so onStop
		// dismisses only the latest one.
		View popupContent = LayoutInflater.from(activity).inflate(R.layout.mydetail_info_popup_menu, null);
		LinearLayout modifyInfoView = popupContent.findViewById(R.id.linear_modify_info);
		LinearLayout quitView = popupContent.findViewById(R.id.linear_quit);
		modifyInfoView.setOnClickListener(new ServiceCallClickListener(this));
		quitView.setOnClickListener(new LogoutClickListener(this));
		popupMenu = new PopupWindow(popupContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, with a non-null transparent background, so a tap
		// outside or the back key closes the popup; showAsDropDown places it below the anchor.
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupMenu.showAsDropDown(v);
	}
}
