/*
 * Shows a paged list of goods matched to one vehicle, whose number arrives through start as the
 * "billNo" extra. GoodsRefreshListener and GoodsLoadMoreListener are attached to the XListView for
 * pull-to-refresh and load-more. loadData and loadMoreData POST the number, token, API version and
 * pageIndex, and pass the reply to GoodsListCallBack or GoodsLoadMoreCallBack.
 * EvaluationResultReceiver is registered in initData and unregistered in onDestroy.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 已匹配上的货源
 */

public class MatchGoodsActivity extends BaseActivity implements View.OnClickListener {

    private TextView backView;
    TextView titleView;
    private ImageView adView;

    Activity activity;

    XListView listView;

    List goodsList;                             //已匹配的货源列表

    MatchGoodsAdapter adapter;

    /**
     * 取得界面所需要的数据
     */
    int pageIndex;
    /**
     * Sent as the "id" body parameter, not as "rqid" like the bill number in MatchCarsActivity.
     */
    String billNo;                      //车辆编号

    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering an unknown receiver throws.
     */
    private BroadcastReceiver refreshReceiver;  //刷新界面所需要的广播接收者

    /**
     * Built once per instance and shared by loadData and loadMoreData.
     */
    private String matchUrl = UrlBean.getBaseUrl() + "/WaitVehicle/GetGoodsMatchASCII";

    public static void start(Context context, String billNo) {
        // Only "billNo" is passed; initData reads it back under the same key.
        Intent intent = new Intent(context, MatchGoodsActivity.class);
        intent.putExtra("billNo", billNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_goods);
        // initViews must come first, because initData needs listView and the activity field set
        // there.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData so it does not outlive the activity.
        unregisterReceiver(refreshReceiver);
    }

    private void initViews() {
        activity = this;
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        //广告
        adView = findViewById(R.id.img_ad);
        int screenWidth = AppUtils.getScreenWidth(activity);
        //广告图片长宽比为4：1
        int adHeight = screenWidth/4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, adHeight);
        // For a screen 720 pixels wide, the ad is 720 by 180 pixels.
        adView.setLayoutParams(params);
        //监听
        listView = findViewById(R.id.lv_goods);

        titleView.setText("");
        backView.setOnClickListener(this);

        // A key kept separate from the one used by MatchCarsActivity.
        listView.setCacheKey("MatchGoodsActivity");
        //下拉与上拉
        listView.setOnRefreshStartListener(new GoodsRefreshListener(this));

        listView.setOnLoadMoreStartListener(new GoodsLoadMoreListener(this));
    }

    private void initData() {
        billNo = getIntent().getStringExtra("billNo");

        goodsList = new ArrayList<>();
        adapter = new MatchGoodsAdapter(this, activity, goodsList, R.layout.match_goods_item);
        listView.setAdapter(adapter);

        // Starts the first load after the adapter is set on the list.
        listView.startRefresh();

        //评价成功后刷新列表
        refreshReceiver = new EvaluationResultReceiver(this);
        // Any broadcast with action EVALUATION_OK_REFRESH_LIST reaches EvaluationResultReceiver
        // while this screen lives.
        IntentFilter filter = new IntentFilter();
        filter.addAction("EVALUATION_OK_REFRESH_LIST");
        registerReceiver(refreshReceiver,filter);
    }

    /**
     * Requests the page held in pageIndex. With no network, it shows a toast and ends the refresh
     * state instead of sending.
     */
    final void loadData() {
        RequestParams params = new RequestParams();
        String token = AppPreferences.getInstance().getToken();
        params.addBodyParameter("id", billNo);
        params.addBodyParameter("tk", token);
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        // The page number is sent as text in the "idx" field.
        params.addBodyParameter("idx", String.valueOf(pageIndex));

        HttpUtils utils = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            //无网络
            ToastUtils.showLong(R.string.net_exception);
            listView.onRefreshComplete();
        } else {
            utils.send(HttpMethod.POST, matchUrl, params, new GoodsListCallBack(this));
        }
    }

    /**
     * Same parameters as loadData, but the reply goes to GoodsLoadMoreCallBack.
     */
    final void loadMoreData() {
        RequestParams params = new RequestParams();
        String token = AppPreferences.getInstance().getToken();
        params.addBodyParameter("id", billNo);
        params.addBodyParameter("tk", token);
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        params.addBodyParameter("idx", String.valueOf(pageIndex));

        HttpUtils utils = new HttpUtils();
        // With no network, pageIndex drops by one because this page was never requested, and the
        // load-more footer is removed.
        if (!NetworkUtils.isNetworkAvailable()) {
            //无网络
            pageIndex--;
            ToastUtils.showLong(R.string.net_exception);
            listView.removeFooter();
        } else {
            utils.send(HttpMethod.POST, matchUrl, params, new GoodsLoadMoreCallBack(this));
        }
    }

    @Override
    public String getPageName() {
        return "MatchGoodsActivity";
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled, and it finishes the screen.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
