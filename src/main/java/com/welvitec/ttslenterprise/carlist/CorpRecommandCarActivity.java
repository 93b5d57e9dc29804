/*
 * Shows the recommended vehicle information for a wait hall. onCreate injects views, attaches
 * back, look-more, call and refresh listeners that each get this activity, then runs loadCars.
 * loadCars posts the wait hall id and hands the reply, along with its loading dialog, to
 * RecommendCarCallback. The contact, phone, temaiId and prompt fields are not assigned in this
 * class; they are package-private so the callback and listeners in this package can use them.
 */
package com.welvitec.ttslenterprise.carlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CorpRecommandCarActivity extends BaseActivity {
	@ViewInject(R.id.tv_back)
    TextView backView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.linear_data)
    LinearLayout dataLayout;
	/**
	 * 车辆信息
	 */
    @ViewInject(R.id.tv_car_info)
    TextView carInfoView;
    @ViewInject(R.id.tv_crop_info)
    TextView cropInfoView;
	/**
	 * 车辆信息主体布局
	 */
	@ViewInject(R.id.linear_car_info)
	LinearLayout carInfoLayout;
	/**
	 * 查看更多
	 */
	@ViewInject(R.id.tv_look_more)
	TextView lookMoreView;

	/**
	 * 呼叫车主按钮
	 */
	@ViewInject(R.id.btn_call)
	private TextView callView;

	/**
	 * 加载失败布局
	 */
	@ViewInject(R.id.linear_loading_failed)
	LinearLayout loadingFailedLayout;

	/**
	 * 刷新按钮
	 */
	@ViewInject(R.id.tv_loading_failed_refresh)
	private TextView refreshView;


	/**
	 * Set in onCreate before loadCars, which builds its loading dialog with it.
	 */
	Activity activity;

	String contactName;
	String phone;
	String temaiId;
	String dialogPrefix;

	/**
	 * Raw list; nothing in this class reads or fills it.
	 */
	List recommendList = new ArrayList<>();


	private String corpLineUrl = UrlBean.getBaseUrl() + "/WaitVehicle/GetCorpLineVehicleASCII";

    /**
     * waithid selects which recommendations loadCars fetches; vid, did and position are carried
     * for other classes to read from the intent.
     */
    public static void start(Activity activity,String vehicleId,String deviceId,String waitHallId,int position) {
        Intent intent = new Intent(activity,CorpRecommandCarActivity.class);
		intent.putExtra("vid",vehicleId);
		intent.putExtra("did",deviceId);
		intent.putExtra("waithid",waitHallId);
		intent.putExtra("position",position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_recommand_car);
        ViewUtils.inject(this);
		activity = this;
        initViews();
        loadCars();
    }

    private void initViews() {
        titleView.setText("信息详情");
        backView.setOnClickListener(new CloseClickListener(this));
		lookMoreView.setOnClickListener(new RecommendListListener(this));
		callView.setOnClickListener(new RecommendCallClickListener(this));
        refreshView.setOnClickListener(new RefreshClickListener(this));
    }

    @Override
    public String getPageName() {
        return "CorpRecommandCarActivity";
    }

	/**
	 * 加载推荐车辆信息
	 */
	final void loadCars() {
		// The dialog is local and is passed to RecommendCarCallback; this method dismisses it
		// itself only on the offline path.
		final LoadingDialog loadingDialog = new LoadingDialog(activity,"请稍候...",false);
		loadingDialog.show();

		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		// The wait hall id is posted as the id parameter, whereas CarDetailsActivity posts vid and
		// did.
		params.addBodyParameter("id", getIntent().getStringExtra("waithid"));
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");

		HttpUtils httpUtils = new HttpUtils();

		if (!NetworkUtils.isNetworkAvailable()) {
			loadingDialog.dismiss();
			loadingFailedLayout.setVisibility(View.VISIBLE);
			return;
		}


		httpUtils.send(HttpRequest.HttpMethod.POST, corpLineUrl, params, new RecommendCarCallback(this,loadingDialog));
	};
}
