/*
 * Shows one goods listing and lets the user phone about it. onCreate injects the views, then
 * loadDetails posts the token, rqid, tp and API version and hands the reply to
 * DetailsRequestCallback, which fills the views, sets dealerId and dealerName, tags the phone
 * button and calls loadDistance for the route length. The phone button then takes one of three
 * paths: a notice for users not yet approved, a call to the service line when a positive dealerId
 * exists, or a reviewed call to the number from the reply. Views and fields are package-private so
 * the callbacks in this package can write to them.
 */
package com.welvitec.ttslenterprise.goodslist;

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
import com.welvitec.ttslenterprise.common.HdcBrowserActivity;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    TextView backView;//返回键
    @ViewInject(R.id.tv_title)
    TextView titleView;//标题

    @ViewInject(R.id.tv_fromCity)
    TextView fromCityView;//装货地
    @ViewInject(R.id.tv_toCity)
    TextView toCityView;//卸货地
    @ViewInject(R.id.tv_price)
    TextView priceView;//运价
    @ViewInject(R.id.tv_miles)
    TextView milesView;//公里数
    @ViewInject(R.id.tv_getGoodsTime)
    TextView getGoodsTimeView;//装货时间
    @ViewInject(R.id.ll_note)
    LinearLayout noteLayout;//备注 容器
    @ViewInject(R.id.tv_goods)
    TextView goodsView;//货物描述
    @ViewInject(R.id.tv_intruction)
    TextView instructionView;//注意事项
    @ViewInject(R.id.tv_company)
    TextView companyView;//公司名称
    @ViewInject(R.id.ll_ensure)
    LinearLayout ensureLayout;//放空赔付
    @ViewInject(R.id.btn_phone)
    Button phoneButton;//电话
    @ViewInject(R.id.linear_data)
    LinearLayout dataLayout;//内容主体容器
    @ViewInject(R.id.linear_loading_failed)
    LinearLayout loadingFailedLayout;//加载失败 容器
    @ViewInject(R.id.tv_loading_failed_refresh)
    private TextView refreshView;//刷新按钮

    /**
     * Both endpoints are built once per activity instance from UrlBean's base URL at construction
     * time.
     */
    private String detailsUrl = UrlBean.getBaseUrl() + "/Search/GetGoodsDetialASCII";//详情请求接口
    private String distanceUrl = UrlBean.getBaseUrl() + "/Search/GetDistanceBetweenTwoPlace";//公里数请求接口

    /**
     * Set only by DetailsRequestCallback; null until a status "1" reply arrives.
     */
    String dealerId, dealerName;
    /**
     * Replaced by a new dialog on every loadDetails call; callbacks and onDestroy dismiss
     * whichever one is current.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetails);
        // Injection must run before initViews, which dereferences the injected views.
        ViewUtils.inject(this);
        initViews();
        loadDetails();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView.setText("货源详情");
        backView.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        ensureLayout.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_loading_failed_refresh:
                loadDetails();
                break;
            case R.id.ll_ensure:
                Intent intent = new Intent(this, HdcBrowserActivity.class);
                intent.putExtra("title", "放空赔付");
                intent.putExtra("url", UrlBean.getBaseUrl() + "/Share/GuranteeAdvertisment?tk=" + AppPreferences.getInstance().getToken() + "&v=" + AppUtils.getApiVersion());
                startActivity(intent);
                break;
            case R.id.btn_phone:
                // Only an auth token of exactly "1" counts as approved; any other value, null
                // included, shows the pending-review notice.
                if ("1".equals(UserPreferences.getInstance().getAuthToken())) {//审核通过
                    // A dealerId of e.g. "12" routes through the service line; an empty dealerId,
                    // "0" or a negative number falls to the direct call below.
                    if (!StringUtils.isEmpty(dealerId) && Integer.parseInt(dealerId) > 0) {
                        // Reads the locally saved temai_info JSON for its cgdlst value; a missing
                        // value, or a null parse result throwing inside the try, leaves the suffix
                        // empty.
                        JSONObject jsonObject = JSONObject.parseObject(FileUtils.readFile(this, "temai_info"));
                        String suffix;
                        try {
                            suffix = jsonObject.getString("cgdlst");
                            if (suffix == null) {
                                suffix = "";
                            }
                        } catch (Exception e) {
                            suffix = "";
                            e.printStackTrace();
                        }
                        final String servicePhone = AppPreferences.getInstance().getServicePhone();
                        // The message is dealerName + suffix + "：" + service phone; e.g. dealer
                        // "X" with an empty suffix shows "X：" followed by the service phone.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", dealerName + suffix + "：" + servicePhone, "取消", "呼出", true);
                        // The confirm listener dials the service phone, not the number from the
                        // details reply.
                        confirmDialog.setOnConfirmListener(new PhoneCallListener(this, confirmDialog, servicePhone));
                        confirmDialog.show();

                    } else {
                        // Number and company name come back from the view tags set by
                        // DetailsRequestCallback; before a successful load both are null and the
                        // label falls back to "联系电话".
                        final String number = (String) phoneButton.getTag();
                        String name = (String) companyView.getTag();
                        if (TextUtils.isEmpty(name)) {
                            name = "联系电话";
                        }
                        // Passes this listing's rqid and tp, the dialog title, a "name:number"
                        // line and the bare number, with ContactCallback for success and
                        // EvaluationBroadcaster for the evaluation the user picks.
                        AppUtils.callWithReview(this, getIntent().getStringExtra("rqid"),
                                getIntent().getStringExtra("tp"), "",
                                "1", "2", "联系货主", name + ":" + number, number, new ContactCallback(this),
                                new EvaluationBroadcaster(this));
                    }
                } else {//资料审核中
                    ConfirmDialog dialog = new ConfirmDialog(this, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
                    // Confirming this notice dials the service center number from resources.
                    dialog.setOnConfirmListener(new ServiceCallListener(this));
                    dialog.show();
                }

                break;

        }
    }

    /**
     * 请求货源详情数据
     */
    private void loadDetails() {
        // The dialog is shown before the network check, so the offline branch below has to dismiss
        // it itself.
        loadingDialog = new LoadingDialog(this, "请稍候...", false);
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("rqid", getIntent().getStringExtra("rqid"));
        params.addBodyParameter("tp", getIntent().getStringExtra("tp"));
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        HttpUtils utils = new HttpUtils();
        //无网  显示加载失败 容器
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingDialog.dismiss();
            loadingFailedLayout.setVisibility(View.VISIBLE);
            return;
        }
        // From here on, dismissing the dialog and switching panels is left to
        // DetailsRequestCallback.
        utils.send(HttpRequest.HttpMethod.POST, detailsUrl, params, new DetailsRequestCallback(this));

    }

    /**
     * 请求公里数数据
     * @param fcid 装货地code
     * @param tcid 卸货地code
     */
    final void loadDistance(String fcid, String tcid) {
        // Called from DetailsRequestCallback with the codes from the details reply; offline it
        // returns without a request, leaving milesView unchanged.
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        params.addBodyParameter("fcid", fcid);
        params.addBodyParameter("tcid", tcid);
        HttpUtils utils = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        utils.send(HttpRequest.HttpMethod.POST, distanceUrl, params, new DistanceRequestCallback(this));
    }

    /**
     * 跳转入口
     *
     * @param activity
     * @param rqid     货源id
     * @param tp
     * @param position 列表索引
     */
    public static void start(Activity activity, String rqid, String tp, int position) {
        // These extras are the ones loadDetails, onClick and EvaluationBroadcaster read back:
        // rqid, tp and position.
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("rqid", rqid);
        intent.putExtra("tp", tp);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the last dialog made by loadDetails; onCreate always calls loadDetails, so the
        // field is set by the time this runs.
        loadingDialog.dismiss();
    }
}
