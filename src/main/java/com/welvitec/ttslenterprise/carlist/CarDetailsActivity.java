/*
 * Shows the details of one waiting vehicle. onCreate injects views, applies the launch extras and
 * posts vid and did to the detail endpoint, with CarDetailsCallback handling the reply.
 * loadCorpLines sends a second request built from fromCode, toCode and corpId, which must be set
 * before it is called. The call button first requires an approved account, then uses temaiId to
 * choose between calling the owner and a dialog that dials the service phone. The use-car button
 * forwards the intent extras to PaiCheActivity and closes this screen.
 */
package com.welvitec.ttslenterprise.carlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.requestbill.PaiCheActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.view.CycleViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 车辆详情
 */
public class CarDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These annotated fields stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.tv_back)
    TextView backView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_vNo)
    TextView vehicleNoView;
    @ViewInject(R.id.tv_vLength)
    TextView vehicleLengthView;
    @ViewInject(R.id.tv_vType)
    TextView vehicleTypeView;
    @ViewInject(R.id.tv_loc)
    TextView locationView;
    @ViewInject(R.id.btn_call)
    Button callButton;
    @ViewInject(R.id.vp_pic)
    CycleViewPager picturePager;

    @ViewInject(R.id.tv_car_info)
    TextView carInfoView;
    @ViewInject(R.id.linear_crop_info)
    LinearLayout cropInfoLayout;
    @ViewInject(R.id.tv_crop_info)
    TextView cropInfoView;

    /**
     * 指车辆所属的企业id
     */
    String corpId;
    /**
     * Read with Integer.parseInt when the call button is pressed, so it must be empty or a decimal
     * integer. Empty, zero or negative calls the owner directly; any positive id shows the
     * service-phone dialog instead.
     */
    String temaiId;
    /**
     * 联系的时候的提示字符串前缀
     */
    String dialogPrefix;
    /**
     * Label placed before the number in the owner-call prompt; null or empty falls back to "联系电话".
     */
    String contactLabel;

    /**
     * The use-car branch of onClick declares locals with these same names, so it reads intent
     * extras, not these fields.
     */
    String fromCity;
    String toCity;
    /**
     * fromCode, toCode and corpId become the fc, tc and corpid parameters of loadCorpLines.
     */
    String fromCode;
    String toCode;
    String corpName;
    /**
     * 1:隐藏使用车辆按钮  2:显示使用车辆按钮
     */
    private String callType;
    /**
     * 使用车辆
     */
    @ViewInject(R.id.btn_useCar)
    private Button useCarButton;
    /**
     * 数据布局
     */
    @ViewInject(R.id.linear_data)
    LinearLayout dataLayout;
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
     * 车辆详情接口
     */
    private String detailUrl = UrlBean.getBaseUrl() + "/WaitVehicle/GetWaitVehicleDetialASCII";
    /**
     * Endpoint posted to by loadCorpLines.
     */
    private String corpLinesUrl = UrlBean.getBaseUrl() +"/WaitVehicle/GetWaitVehicleCop";

    /**
     * Replaced on every loadDetail call; onDestroy dismisses whichever dialog was created last.
     */
    LoadingDialog loadingDialog;

    /**
     * Extras set here are read later: title in initViews, vid and did by loadDetail and the
     * use-car branch, waithid for call records, type for the use-car button, and position for
     * PaiCheActivity. The use-car branch also reads name, from, to, tp, sid and rqid, which this
     * method does not set, so they are null unless the caller adds them.
     */
    public static void start(Activity activity,String title,String vehicleId,String deviceId, String waitHallId, String callType,int position) {
        Intent intent = new Intent(activity, CarDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("vid", vehicleId);
        intent.putExtra("did", deviceId);
        intent.putExtra("waithid",waitHallId);
        intent.putExtra("type",callType);
        intent.putExtra("position",position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardetails);
        // Must follow setContentView so the views exist, and precede initViews, which dereferences
        // the injected fields.
        ViewUtils.inject(this);
        initViews();
        loadDetail();

    }

    private void initViews() {
        // "1" hides the button and "2" shows it; any other value, including null, keeps the
        // visibility set in the layout.
        callType = getIntent().getStringExtra("type");
        if("1".equals(callType)) {
            useCarButton.setVisibility(View.GONE);
        }else if("2".equals(callType)) {
            useCarButton.setVisibility(View.VISIBLE);
        }
        titleView.setText(getIntent().getStringExtra("title"));
        backView.setOnClickListener(this);
        useCarButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                this.finish();
                break;
            //使用车辆
            case R.id.btn_useCar:
                String fromCity = getIntent().getStringExtra("name");
                String fromCode = getIntent().getStringExtra("from");
                String toCode = getIntent().getStringExtra("to");
                String type = getIntent().getStringExtra("tp");
                String shipId = getIntent().getStringExtra("sid");
                String rqid = getIntent().getStringExtra("rqid");

                String deviceId = getIntent().getStringExtra("did");
                String vid = getIntent().getStringExtra("vid");
                // position defaults to -1 when the extra is missing; finish closes the details so
                // back does not return here.
                PaiCheActivity.start(CarDetailsActivity.this,getIntent().getIntExtra("position",-1),fromCity,fromCode,toCode,type,shipId,rqid,deviceId,vid);
                finish();
                break;
            case R.id.btn_call:
                // Only an auth token equal to "1" passes; anything else, null included, shows the
                // review-pending dialog and returns before any call.
                if(!"1".equals(UserPreferences.getInstance().getAuthToken())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(CarDetailsActivity.this,"提示","资料审核中，审核通过后才能进行该操作！","知道了","咨询客服");
                    confirmDialog.setOnConfirmListener(new CallServiceListener(this));

                    confirmDialog.show();
                    return;
                }

                // Because of short-circuiting, parseInt never sees an empty value; for example "0"
                // takes this branch, while "12" falls through to the service-phone dialog.
                if(StringUtils.isEmpty(temaiId) || Integer.parseInt(temaiId) <=0) {
                    // The call button's tag holds the number; a reply without one leaves it null,
                    // which callWithReview reports as an empty number.
                    String phone = (String) callButton.getTag();
                    String confirmMsg = (TextUtils.isEmpty(contactLabel) ? "联系电话" : contactLabel) + ":" + phone ;
                    // Both callbacks are built on this activity; the message combines the label
                    // with the tag number.
                    AppUtils.callWithReview(this, getIntent().getStringExtra("waithid"), "", "", "2", "2", "联系车主", confirmMsg, phone, new DetailsDismissCallback(this), new EvaluationBroadcastListener(this));
                    return;
                }
                // A missing "cvdlst" key, or a null parse result, is caught below and leaves suffix
                // as "".
                JSONObject jsonObject = JSONObject.parseObject(FileUtils.readFile(this, "temai_info"));
                String suffix = "";
                try {
                    suffix = jsonObject.getString("cvdlst");
                    if (suffix == null) {
                        suffix = "";
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // In this branch the number dialled is the service phone from preferences, not the
                // owner number held in the button tag.
                String phone = AppPreferences.getInstance().getServicePhone();
                // Prompt reads dialogPrefix + suffix + "：" + phone, for example prefix "X", suffix "Y"
                // and phone "123" give "XY：123".
                final ConfirmDialog dialog = new ConfirmDialog(this,"提示",dialogPrefix + suffix + "："+phone,"取消","呼出",true);
                dialog.setOnConfirmListener(new CallPhoneAction(this, dialog, phone));
                dialog.show();
                break;
            //刷新列表
            case R.id.tv_loading_failed_refresh:
                // Retrying runs the full loadDetail flow again, including a fresh loading dialog.
                loadDetail();
                break;
        }
    }

    /**
     * 加载车辆详情
     */
    private void loadDetail() {
        // The dialog is shown before the network check; with no network it is dismissed, the
        // failure layout is shown, and no request is sent.
        loadingDialog = new LoadingDialog(CarDetailsActivity.this,"请稍候...",false);
		loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("vid",getIntent().getStringExtra("vid"));
        params.addBodyParameter("did",getIntent().getStringExtra("did"));
        // The API version is sent as its string form.
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");

        HttpUtils httpUtils = new HttpUtils();

        if (!NetworkUtils.isNetworkAvailable()) {
			loadingDialog.dismiss();
            loadingFailedLayout.setVisibility(View.VISIBLE);
            return;
        }

        // The request is sent asynchronously; CarDetailsCallback receives this activity to apply
        // the reply.
        httpUtils.send(HttpRequest.HttpMethod.POST, detailUrl, params, new CarDetailsCallback(this));
    }

	/**
	 * 按出发地、目的地和企业id加载企业信息
	 */
	final void loadCorpLines() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
		params.addBodyParameter("fc", fromCode);
		params.addBodyParameter("tc", toCode);
		params.addBodyParameter("corpid", corpId);
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, corpLinesUrl, params, new CarTotalCallback(this));
	};

    @Override
    public String getPageName() {
        return "CarDetailsActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picture carousel cycles only between onResume and onPause, while the screen is in
        // the foreground.
        picturePager.startCycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        picturePager.stopCycle();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the last dialog created by loadDetail.
		loadingDialog.dismiss();
	}
}
