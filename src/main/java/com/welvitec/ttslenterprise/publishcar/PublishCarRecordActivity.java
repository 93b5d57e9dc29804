/*
 * Lists the user's recent vehicle postings in a paging list and returns the one picked to the
 * caller. Refresh and load-more listeners lead to loadRecords and loadMoreRecords, which POST the
 * token, API version and pageIndex and pass the reply to their callbacks. returnRecord hands the
 * chosen CarsRecordBean back under "select" with RESULT_OK, which PublishCarActivity handles as
 * request code 7.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.CarsRecordBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近发车记录
 *
 */
public class PublishCarRecordActivity extends BaseActivity implements
        View.OnClickListener {

    // 导航栏
    private TextView backView, titleView;

    XListView recordList;
    Activity activity;

    /**
     * Shared with the adapter, which displays this same list instance.
     */
    List records;
    CarsRecordAdapter adapter;

    // 加载页码索引
    int pageIndex;

    // 最近发车地址
    private String recordUrl = UrlBean.getBaseUrl() + "/WaitVehicle/RecentVehiclePub";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_car_record);
        initViews();
        initData();
    }

    @Override
    public String getPageName() {
        return "PublishCarRecordActivity";
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        recordList = findViewById(R.id.lv_cars_record);

        backView.setOnClickListener(this);
        titleView.setText("快速发车");

        // Gives the list its own cache key for this screen.
        recordList.setCacheKey("PublishCarRecordActivity");
        recordList.setOnRefreshStartListener(new RecordRefreshListener(this));
        recordList.setOnLoadMoreStartListener(new RecordLoadMoreListener(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Set here rather than in initViews, so activity is null until initData runs.
        activity = this;

        records = new ArrayList();

        // The adapter gets this activity, which lets a picked item call returnRecord.
        adapter = new CarsRecordAdapter(this, activity, records,
                R.layout.cars_record_item);
        recordList.setAdapter(adapter);

        // 加载数据
        recordList.startRefresh();
    }

    /**
     * 请求最近发车记录
     */
    final void loadRecords() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("v", String.valueOf(AppUtils.getApiVersion()));
        params.addBodyParameter("idx", String.valueOf(pageIndex));
        HttpUtils httpUtils = new HttpUtils();

        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline, the list switches to a NoDataAdapter whose retry listener can start again,
            // and the refresh indicator is ended.
            recordList.setAdapter(new NoDataAdapter(activity,
                    R.string.server_exception, R.mipmap.loading_failed,
                    new RecordRetryListener(this)));
            recordList.onRefreshComplete();
        } else {
            httpUtils.send(HttpMethod.POST, recordUrl, params,
                    new RecordRefreshCallBack(this));
        }
    }

    /**
     * 加载下一页最近发车记录
     */
    final void loadMoreRecords() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("v", String.valueOf(AppUtils.getApiVersion()));
        params.addBodyParameter("idx", String.valueOf(pageIndex));
        HttpUtils httpUtils = new HttpUtils();

        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline, the page index is stepped back so the next attempt asks for the same page,
            // and the footer is removed.
            pageIndex--;
            ToastUtils.showLong(R.string.net_exception);
            recordList.removeFooter();
        } else {
            httpUtils.send(HttpMethod.POST, recordUrl, params,
                    new RecordLoadMoreCallBack(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回车辆
     *
     * @param record 车辆
     */
    final void returnRecord(CarsRecordBean record) {
        // The record is put under "select", the key PublishCarActivity reads for code 7.
        Intent intent = new Intent();
        intent.putExtra("select", record);
        setResult(RESULT_OK, intent);
        finish();
    }
}
