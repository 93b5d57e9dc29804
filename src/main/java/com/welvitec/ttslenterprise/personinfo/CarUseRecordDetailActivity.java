/*
 * Shows the details of one vehicle order and offers calls, route tracking, complaints and rating
 * for it. Fields marked @ViewInject are filled by ViewUtils.inject after setContentView.
 * loadDetail then posts the token, the API version and the billNo extra to detailUrl behind a
 * LoadingDialog, and CarUseRecordDetailCallback receives both this activity and that dialog.
 * Contact rows dial whatever number text their call views hold, and the route page opens in
 * HdcBrowserActivity with shipNo. Complaint and rating dialogs get listeners built with this
 * activity, and submitComplaint and submitReview post to /My/CorpComplaint and /My/CorpReview,
 * each with its own loading dialog.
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
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.RatingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能：外派车运输详情
 */
public class CarUseRecordDetailActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.tv_evaluate_bill)
    TextView evaluateBillView;
    @ViewInject(R.id.linear_data)LinearLayout dataLayout;//数据部分
    @ViewInject(R.id.linear_loading_failed)LinearLayout loadingFailedLayout;//加载失败部分
    @ViewInject(R.id.tv_loading_failed_refresh)private TextView loadingFailedRefreshView;//刷新数据

    Activity activity;
    /**
     * Read only when building the route URL. It is separate from billNo, which is what the detail,
     * complaint and review requests send.
     */
    String shipNo;//运单id
    String billNo;//运单号
    int position;//该条运单在列表中的序号
    @ViewInject(R.id.tv_title)private TextView titleView;
    @ViewInject(R.id.tv_back)private TextView backButton;
    @ViewInject(R.id.tv_zhuang) TextView loadView;
    @ViewInject(R.id.tv_xie) TextView unloadView;
    @ViewInject(R.id.tv_zhuang_time) TextView loadTimeView;
    @ViewInject(R.id.tv_price) TextView priceView;
    @ViewInject(R.id.tv_info) TextView infoView;
    @ViewInject(R.id.tv_fahuofang) TextView senderView;
    @ViewInject(R.id.tv_fahuoren) TextView senderNameView;
    @ViewInject(R.id.tv_call_fahuoren)TextView callSenderView;
    @ViewInject(R.id.linear_goods_contacter)LinearLayout goodsContacterLayout;
    @ViewInject(R.id.tv_goods_contacter)TextView goodsContacterView;
    @ViewInject(R.id.tv_call_goods_contacter)TextView callGoodsContacterView;
    @ViewInject(R.id.linear_chengyun_fang)LinearLayout carrierLayout;
    @ViewInject(R.id.tv_chengyun_fang)TextView carrierView;
    @ViewInject(R.id.tv_chengyun_car)TextView carView;
    @ViewInject(R.id.linear_car_xietiao)LinearLayout coordinationLayout;
    @ViewInject(R.id.tv_car_xietiao)TextView coordinationView;
    @ViewInject(R.id.tv_call_car_xietiao)TextView callCoordinationView;
    @ViewInject(R.id.linear_chengyun_driver)LinearLayout driverLayout;
    @ViewInject(R.id.tv_chengyun_driver)TextView driverView;
    @ViewInject(R.id.tv_call_chengyun_driver)TextView callDriverView;
    @ViewInject(R.id.linear_complain_result)LinearLayout complainResultLayout;
    @ViewInject(R.id.tv_complain_result)TextView complainResultView;
    @ViewInject(R.id.tv_check_route)private TextView checkRouteView;
    @ViewInject(R.id.tv_complain)TextView complainView;
    private String detailUrl = UrlBean.getBaseUrl() + "/WaitVehicle/GetVehicleOrderDetailASCII";

    /**
     *  跳转至当前页面
     * @param context
     * @param billNo 运单号
     * @param position 该条运单在列表中的序号
     */
    public static void start(Context context,String billNo,int position){
        // billNo and position travel as intent extras under the same keys that onCreate reads
        // back.
        Intent intent = new Intent(context,CarUseRecordDetailActivity.class);
        intent.putExtra("billNo",billNo);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_use_record_detail);

        activity = this;
        // Must come after setContentView, so the injected ids exist in the layout, and before
        // initViews, which dereferences the injected fields.
        ViewUtils.inject(this);
        billNo = getIntent().getStringExtra("billNo");
        // Set to -1 when the starter passed no position extra.
        position = getIntent().getIntExtra("position",-1);

        initViews();
        loadDetail();
    }

    private void initViews(){
        titleView.setText("运输详情");
        backButton.setOnClickListener(this);
        callCoordinationView.setOnClickListener(this);
        callDriverView.setOnClickListener(this);
        callSenderView.setOnClickListener(this);
        callGoodsContacterView.setOnClickListener(this);
        evaluateBillView.setOnClickListener(this);
        complainView.setOnClickListener(this);
        checkRouteView.setOnClickListener(this);
        loadingFailedRefreshView.setOnClickListener(this);
    }

    private void loadDetail(){
        // A new dialog is created on every call, including retries from the failure view. It is
        // dismissed here when offline, otherwise handed to the callback.
        final LoadingDialog dialog = new LoadingDialog(activity,"正在加载...",false);
        dialog.show();

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk",AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("v", String.valueOf(AppUtils.getApiVersion()));
        // ordid is read from the intent again instead of from the billNo field; both come from the
        // same extra.
        requestParams.addBodyParameter("ordid",getIntent().getStringExtra("billNo"));

        HttpUtils http = new HttpUtils();
        if(!NetworkUtils.isNetworkAvailable()){
            // Offline, the failure section is shown. Tapping its tv_loading_failed_refresh view
            // calls loadDetail again.
            loadingFailedLayout.setVisibility(View.VISIBLE);
            dialog.dismiss();
        }else {
            http.send(HttpRequest.HttpMethod.POST,detailUrl,requestParams,new CarUseRecordDetailCallback(this,dialog));
        }
    }

    @Override
    public String getPageName() {
        return "CarUseRecordDetailActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_call_fahuoren:
                // Each call case builds the prompt from the contact's name text, a full-width
                // colon and the trimmed number, then dials the trimmed number. For example, the
                // name text Driver and the number text " 12345 " show Driver：12345 and dial 12345.
                AppUtils.callPhone(activity, "拨打电话", senderNameView.getText().toString().trim()+"："+callSenderView.getText().toString().trim(), callSenderView.getText().toString().trim());
                break;
            case R.id.tv_call_car_xietiao:
                AppUtils.callPhone(activity, "拨打电话", coordinationView.getText().toString().trim()+"："+callCoordinationView.getText().toString().trim(), callCoordinationView.getText().toString().trim());
                break;
            case R.id.tv_call_chengyun_driver:
                AppUtils.callPhone(activity, "拨打电话", driverView.getText().toString().trim()+"："+callDriverView.getText().toString().trim(), callDriverView.getText().toString().trim());
                break;
            case R.id.tv_call_goods_contacter:
                AppUtils.callPhone(activity, "拨打电话", goodsContacterView.getText().toString().trim()+"："+callGoodsContacterView.getText().toString().trim(), callGoodsContacterView.getText().toString().trim());
                break;
            case R.id.tv_loading_failed_refresh://加载失败后，点击重新加载数据
                loadDetail();
                break;
            case R.id.tv_check_route://查看轨迹
                Intent intent = new Intent(activity, HdcBrowserActivity.class);
                intent.putExtra("title", "查看轨迹");
                // The route page gets tk, shipno and v as query parameters and uses shipNo, not
                // billNo.
                intent.putExtra("url", UrlBean.getBaseUrl() + "/Share/OrderTrack?tk=" + AppPreferences.getInstance().getToken() + "&shipno=" + shipNo+"&v="+AppUtils.getApiVersion());
                activity.startActivity(intent);
                break;
            case R.id.tv_complain:
                // Each tap creates a new ComplainDialog whose listener is built with this
                // activity.
                final ComplainDialog complainDialog = new ComplainDialog(activity);
                complainDialog.setOnComplaintListener(new CarUseComplaintListener(this));
                complainDialog.show();
                break;
            case R.id.tv_evaluate_bill:
                // Each tap creates a new RatingDialog whose listener is built with this activity.
                final RatingDialog ratingDialog = new RatingDialog(activity,"评价对方",true);
                ratingDialog.setListener(new CarUseReviewListener(this));
                ratingDialog.show();
                break;
        }
    }

    /**
     * 提交投诉
     * @param key
     */
    final void submitComplaint(String key){
        // A new dialog is shown per submission. It is dismissed here when offline, otherwise by
        // CarUseComplainCallback.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在提交投诉，请稍后！", false);
        loadingDialog.show();

        // The URL is built on each call. type and usertype are the fixed strings 1 and 3 for every
        // complaint, and only rk comes from the argument.
        String url = UrlBean.getBaseUrl() + "/My/CorpComplaint";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("v", "" + AppUtils.getApiVersion());

        requestParams.addBodyParameter("rk",key);//投诉缘由
        requestParams.addBodyParameter("id",billNo);//订单ID
        requestParams.addBodyParameter("type","1");//类型
        requestParams.addBodyParameter("usertype","3");//用户类型

        HttpUtils http = new HttpUtils();
        // Offline, the user sees a toast and the dialog is dismissed at once, so no loading dialog
        // is left on screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong("您的投诉提交失败了，请稍后重试！");
            loadingDialog.dismiss();
        } else
            http.send(HttpRequest.HttpMethod.POST,url,requestParams, new CarUseComplainCallback(this,loadingDialog));
    }

    /**
     * 提交评价
     * @param review
     * @param score
     */
    final void submitReview(String review,int score){
        // Follows the same pattern as submitComplaint: a new dialog that is dismissed here when
        // offline or otherwise passed to EvaluateCallback.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在提交评价，请稍后！", false);
        loadingDialog.show();

        String url = UrlBean.getBaseUrl() + "/My/CorpReview";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("v", "" + AppUtils.getApiVersion());

        requestParams.addBodyParameter("id",billNo);//订单ID
        requestParams.addBodyParameter("message",review);//评价
        // score is sent as its decimal string; for example, 4 becomes "4".
        requestParams.addBodyParameter("score",String.valueOf(score));//评分

        HttpUtils http = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong("您的评价提交失败了，请稍后重试！");
            loadingDialog.dismiss();
        } else
            http.send(HttpRequest.HttpMethod.POST, url, requestParams, new EvaluateCallback(this,loadingDialog));
    }
}
