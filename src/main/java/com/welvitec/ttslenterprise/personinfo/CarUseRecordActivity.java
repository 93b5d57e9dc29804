/*
 * Lists vehicle order records in an XListView with pull-to-refresh and load-more. Records saved in
 * the file carUseCache are shown first. refreshRecords and loadMoreRecords then post the token,
 * the API version and pageIndex to recordUrl, and the responses go to callbacks built with this
 * activity. The list's refresh and load-more listeners are also objects built with this activity.
 * recordItems is shared with the adapter and pageIndex with both requests. A receiver for the
 * complain_sucess and evaluate_sucess actions is registered from onCreate to onDestroy.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.CarUseRecordBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：外派车记录
 */
public class CarUseRecordActivity extends BaseActivity implements View.OnClickListener{
    private TextView backButton;
    private TextView titleView;
    XListView recordList;

    Activity activity;
    /**
     * A raw List handed to the adapter by reference. Items are added to it in place, and
     * notifyDataSetChanged then shows them.
     */
    List recordItems;
    CarUseRecordAdapter recordAdapter;
    /**
     * Never assigned an initial value, so it starts at 0. Both requests send its current value as
     * idx.
     */
    int pageIndex;
    private BroadcastReceiver refreshReceiver;
    /**
     * Built once per activity instance from UrlBean's base URL and used by both refresh and
     * load-more.
     */
    private String recordUrl = UrlBean.getBaseUrl()+"/My/GetE6VehicleOrders";

    /**
     * 跳转至当前页面
     * @param context
     */
    public static void start(Context context){
        Intent intent = new Intent(context,CarUseRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_use_record);

        initViews();
        initData();

        // Registered after initViews and initData, so recordList and the adapter exist before any
        // broadcast. It is unregistered in onDestroy.
        refreshReceiver = new CarUseRecordReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("complain_sucess");
        filter.addAction("evaluate_sucess");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null)
            unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }

    private void initViews(){
        backButton = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        recordList = findViewById(R.id.lv_record);
        backButton.setOnClickListener(this);
        titleView.setText("外派记录");
        recordList.setCacheKey("CarUseRecordActivity");
        recordList.setOnRefreshStartListener(new CarUseRecordRefreshAction(this));
        recordList.setOnLoadMoreStartListener(new CarUseRecordLoadMoreAction(this));
    }

    private void initData(){
        // Holds this same object, used below as the Context for the adapter and the cache read.
        activity = this;
        recordItems = new ArrayList();
        recordAdapter = new CarUseRecordAdapter(this, activity, recordItems, R.layout.car_use_record_item);
        recordList.setAdapter(recordAdapter);
        // The refresh is started first, and the cached rows are then appended into the same list
        // the adapter is already bound to.
        recordList.startRefresh();

        loadCachedRecords();
    }

    /**
     * 读取缓存中订单记录
     */
    private void loadCachedRecords(){
        // When StringUtils.isEmpty rejects the text read from the file, nothing is added.
        // Otherwise the JSON array text becomes CarUseRecordBean objects that are appended to
        // whatever recordItems already holds.
        String records = FileUtils.readFile(activity, "carUseCache");
        if(!StringUtils.isEmpty(records)){
            List<CarUseRecordBean> recordBeans = JSONArray.parseArray(records, CarUseRecordBean.class);
            recordItems.addAll(recordBeans);
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    final void refreshRecords(){
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("v", "" + AppUtils.getApiVersion());
        // Sends pageIndex unchanged as idx.
        requestParams.addBodyParameter("idx", String.valueOf(pageIndex));

        HttpUtils http = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
            // Offline, the list is told its refresh is complete right away, so it leaves the
            // refreshing state without any data change.
            recordList.onRefreshComplete();
        } else {
            http.send(HttpRequest.HttpMethod.POST,recordUrl,requestParams,new CarUseRecordRefreshCallback(this));
        }
    }

    /**
     * 更多数据
     */
    final void loadMoreRecords(){
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("v", "" + AppUtils.getApiVersion());
        requestParams.addBodyParameter("idx", String.valueOf(pageIndex));

        HttpUtils http = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline, pageIndex is lowered by one and the footer removed. For example, if it is 3
            // on entry, the request would have sent idx=3 and the field is 2 afterwards.
            pageIndex--;
            ToastUtils.showLong(R.string.net_exception);
            recordList.removeFooter();
        } else {
            http.send(HttpRequest.HttpMethod.POST, recordUrl, requestParams, new CarUseRecordLoadMoreCallback(this));
        }
    }

    @Override
    public String getPageName() {
        return "CarUseRecordActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                this.finish();
                break;
        }
    }
}
