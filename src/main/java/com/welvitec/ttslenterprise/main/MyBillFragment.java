/*
 * Shows the user's history bills in a pull-to-refresh list backed by the HistoryOrderList
 * endpoint. onCreateView builds the list, starts a refresh, fills the list from the cache and
 * registers BillBroadcastReceiver. The refresh and load-more listeners set pageIndex and call
 * refreshBills or loadMoreBills, whose callbacks write into bills, adapter and listView. Those
 * package-private fields are the state the helper classes share. bills is the same list object
 * handed to the adapter, and the shown code only clears it or appends to it, never replaces it.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * History bill list, paged by pageIndex starting at 1. The last refreshed page is kept in the
 * historyBillCache file so bills show before the network answers.
 */
public class MyBillFragment extends Fragment implements View.OnClickListener {

    Activity activity;
    private View rootView;
    XListView listView;
    MyBillAdapter adapter;
    /**
     * Holds MyBillBean items; the list is raw, so every reader casts.
     */
    List bills;
    /**
     * Starts at 1 for the first page. Load-more raises it before sending and the failure paths
     * lower it again, so after a failure it is back at the last page that loaded.
     */
    int pageIndex;
    private BroadcastReceiver receiver;
    private String url = UrlBean.getBaseUrl() + "/Order/HistoryOrderList";  // 历史信息列表接口
    /**
     * Sent as the tp parameter on both requests.
     */
    private int pageType = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_newmy_bill, container,
                false);
        activity = getActivity();
        initViews();
        initAdapter();
        receiver = new BillBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("queren_shouhuo");
        intentFilter.addAction("complain_sucess");
        intentFilter.addAction("stopbill_sucess");
        // Registered on the activity, not the fragment, so onDestroy must unregister it through
        // the same activity reference.
        activity.registerReceiver(receiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {

        // The guard covers onDestroy running while receiver is still null because onCreateView
        // never ran.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.lv_bill);
        listView.setCacheKey("MyBillFragment2");
        listView.setOnRefreshStartListener(new RefreshListener(this));
        listView.setOnLoadMoreStartListener(new LoadMoreListener(this));
    }

    private void initAdapter() {
        bills = new ArrayList();
        adapter = new MyBillAdapter(this, activity, bills, R.layout.mybill_item);
        listView.setAdapter(adapter);
        listView.startRefresh(); // 开启刷新
        // Cached bills are added to the list the adapter already holds, so they appear without
        // waiting for the server; a successful refresh clears them.
        loadCache();
    }

    private void loadCache() {
        String billCache = FileUtils.readFile(activity, "historyBillCache");
        if (!StringUtils.isEmpty(billCache)) {
            // Parses the same "d" JSON text that BillRefreshCallback wrote to this file.
            List hisByCache = JSONArray.parseArray(billCache, MyBillBean.class);
            bills.addAll(hisByCache);
            adapter.notifyDataSetChanged();
        }
    }

    final void refreshBills() {

        // Both requests send the same four fields; they differ only in the callback and in how a
        // missing network is handled.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("tp", pageType + "");
        requestParams.addBodyParameter("v", "" + AppUtils.getApiVersion());
        requestParams.addBodyParameter("idx", String.valueOf(pageIndex));
        HttpUtils httpUtils = new HttpUtils();
        // The request is built before the network check but is only sent when the network is up.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
            listView.onRefreshComplete();
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    url, requestParams, new BillRefreshCallback(this));
        }
    }

    final void loadMoreBills() {

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        requestParams.addBodyParameter("tp", pageType + "");
        requestParams.addBodyParameter("v", "" + AppUtils.getApiVersion());
        requestParams.addBodyParameter("idx", String.valueOf(pageIndex));
        HttpUtils httpUtils = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            // Gives back the page that LoadMoreListener raised, just as the callback does on
            // failure.
            pageIndex--;// 回退页数
            ToastUtils.showLong(R.string.net_exception);
            listView.removeFooter();
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    url, requestParams, new BillLoadMoreCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:// 返回按钮
                activity.finish();
                activity.sendBroadcast(new Intent(
                        BroadcastBean.TO_MYINFO_FRAGMENT));
                break;
            default:
                break;
        }
    }
}
