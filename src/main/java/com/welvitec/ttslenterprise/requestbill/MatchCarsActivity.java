/*
 * Shows a paged list of vehicles matched to one goods bill, whose number arrives through start.
 * Listener objects on the XListView handle pull-to-refresh and load-more. loadData and
 * loadMoreData POST the bill number, token, API version and pageIndex to the match endpoint and
 * pass the reply to MatchCarsCallback or MatchCarsLoadMoreCallback. initData registers an
 * EvaluationReceiver for the evaluation broadcast, and onDestroy unregisters it.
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
 * 匹配车辆界面
 */

public class MatchCarsActivity extends BaseActivity implements View.OnClickListener {
    private TextView backView;
    TextView titleView;
    private ImageView adView;

    Activity activity;

    XListView listView;

    /**
     * Created empty in initData and passed to the adapter's constructor.
     */
    List carList;                   //已匹配的车辆列表

    MatchCarsAdapter adapter;

    /**
     * 取得界面所需要的数据
     */
    int pageIndex;
    /**
     * Read from the "billNo" extra and sent as the "rqid" body parameter with every page request.
     */
    String billNo;                  //货源编号

    String fromPlace;               //发货地
    String toPlace;                 //目的地

    /**
     * Registered in initData and unregistered in onDestroy. Unregistering a receiver that was
     * never registered throws, so the two calls must stay paired.
     */
    private BroadcastReceiver refreshReceiver;              //刷新结果界面的广播接收者

    /**
     * Built once per instance from UrlBean's base URL; loadData and loadMoreData both post to it.
     */
    private String matchUrl = UrlBean.getBaseUrl() + "/Order/GetMatchVehicleListASCII";

    /**
     * 启动该界面方法：建议使用该方法启动MatchCarsActivity，避免漏传数据
     *
     * @param context
     * @param billNo    货源编号
     * @param fromPlace 发货地
     * @param toPlace   目的地
     */
    public static void start(Context context, String billNo, String fromPlace, String toPlace) {
        // The extra keys "billNo", "from" and "to" must match the keys initData reads back.
        Intent intent = new Intent(context, MatchCarsActivity.class);
        intent.putExtra("billNo", billNo);
        intent.putExtra("from", fromPlace);
        intent.putExtra("to", toPlace);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_cars);
        // initViews must run first, because initData uses listView and the activity field that
        // initViews sets.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; without it, the receiver would stay registered
        // after the activity is gone.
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
        // For a screen 1080 pixels wide, the ad is 1080 by 270 pixels; integer division drops any
        // remainder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, adHeight);
        adView.setLayoutParams(params);
        //监听
        listView = findViewById(R.id.lv_car);

        backView.setOnClickListener(this);

        titleView.setText("");

        // A key kept separate from the one MatchGoodsActivity sets on its own list.
        listView.setCacheKey("MatchCarsActivity");
        //下拉与上拉
        listView.setOnRefreshStartListener(new MatchCarsRefreshListener(this));

        listView.setOnLoadMoreStartListener(new MatchCarsLoadMoreListener(this));
    }

    private void initData() {
        billNo = getIntent().getStringExtra("billNo");

        fromPlace = getIntent().getStringExtra("from");

        toPlace = getIntent().getStringExtra("to");

        carList = new ArrayList<>();
        // The adapter gets this activity twice, as itself and through the activity field, which
        // initViews set to the same object.
        adapter = new MatchCarsAdapter(this, activity, carList, R.layout.match_cars_item);
        listView.setAdapter(adapter);

        //获取数据
        listView.startRefresh();

        //评价成功后刷新列表
        refreshReceiver = new EvaluationReceiver(this);
        // Any broadcast with action EVALUATION_OK_REFRESH_LIST reaches EvaluationReceiver while
        // this activity lives; MatchGoodsActivity listens for the same action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("EVALUATION_OK_REFRESH_LIST");
        registerReceiver(refreshReceiver,filter);
    }

    /**
     * Requests the page held in pageIndex, which MatchCarsRefreshListener sets to 1 before
     * calling. With no network, it shows a toast and ends the list's refresh state instead of
     * sending.
     */
    final void loadData() {
        RequestParams params = new RequestParams();
        String token = AppPreferences.getInstance().getToken();
        params.addBodyParameter("rqid", billNo);
        params.addBodyParameter("tk", token);
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        // The page number is sent as text in the "idx" field.
        params.addBodyParameter("idx", String.valueOf(pageIndex));
        HttpUtils utils = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            //无网络连接
            ToastUtils.showLong(R.string.net_exception);
            listView.onRefreshComplete();
        } else {
            utils.send(HttpMethod.POST, matchUrl, params, new MatchCarsCallback(this));
        }
    }

    /**
     * Sends the same parameters as loadData for the current pageIndex, but the reply goes to
     * MatchCarsLoadMoreCallback.
     */
    final void loadMoreData() {
        RequestParams params = new RequestParams();
        String token = AppPreferences.getInstance().getToken();
        params.addBodyParameter("rqid", billNo);
        params.addBodyParameter("tk", token);
        params.addBodyParameter("v", AppUtils.getApiVersion() + "");
        params.addBodyParameter("idx", String.valueOf(pageIndex));

        HttpUtils utils = new HttpUtils();
        // With no network, pageIndex drops by one because this page was never requested, and the
        // footer is removed to end the load-more state.
        if (!NetworkUtils.isNetworkAvailable()) {
            //无网络连接
            pageIndex--;
            ToastUtils.showLong(R.string.net_exception);
            listView.removeFooter();
        } else {
            utils.send(HttpMethod.POST, matchUrl, params, new MatchCarsLoadMoreCallback(this));
        }
    }

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    @Override
    public String getPageName() {
        return "MatchCarsActivity";
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
