/*
 * Shows the user's bill list, fetched with tp=2 from /Order/HistoryOrderList, in a pull-to-refresh
 * XListView with paging. On view creation it starts a refresh and fills the list from the
 * "myBillCache" file. RefreshStartHandler sets page to 1 and calls loadFirstPage, and
 * LoadMoreStartHandler increments page and calls loadMorePage; BillListCallback and
 * LoadMoreBillCallback then fill items. These helpers and BillStatusReceiver read and write the
 * package-private fields directly. The page counter is stepped back by one when load-more finds no
 * network, gets status "0", fails to parse or fails over HTTP.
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
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.BroadcastBean;
import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单列表
 */
public class BillListFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity captured in onCreateView; used as the Context for file caching, placeholders
     * and receiver registration.
     */
    Activity activity;
    XListView listView;
    /**
     * Raw list of MyBillBean rows that backs adapter. The callbacks and the receiver change this
     * same instance, so it must not be replaced by another list.
     */
    List items;
    OldBillAdapter adapter;
    /**
     * One-based page index sent as "idx". Refresh sets it to 1, and load-more advances it before
     * each request.
     */
    int page;

    private View rootView;
    private String listUrl = UrlBean.getBaseUrl() + "/Order/HistoryOrderList";
    private BroadcastReceiver receiver;
    /**
     * Sent as the "tp" parameter on every list request.
     */
    private int pageType = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_newmy_bill, container, false);
        activity = getActivity();
        initListView();
        initAdapter();
        // Updates rows in place when a bill is confirmed received, complained about or stopped
        // elsewhere. It is unregistered in onDestroy().
        receiver = new BillStatusReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("queren_shouhuo");
        intentFilter.addAction("complain_sucess");
        intentFilter.addAction("stopbill_sucess");
        // The receiver is registered on the activity, not the fragment, so onDestroy must
        // unregister it from that same activity.
        activity.registerReceiver(receiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver is null only if onCreateView never ran, since that is the only place it is
        // created.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void initListView() {
        listView = rootView.findViewById(R.id.lv_bill);
        listView.setCacheKey("MyBillFragment");
        listView.setOnRefreshStartListener(new RefreshStartHandler(this));
        listView.setOnLoadMoreStartListener(new LoadMoreStartHandler(this));
    }

    private void initAdapter() {
        items = new ArrayList();
        // The adapter and the list view share the items instance, so changes made with
        // clear/addAll appear after notifyDataSetChanged or setAdapter.
        adapter = new OldBillAdapter(this, activity, items, R.layout.mybill_item);
        listView.setAdapter(adapter);
        // The refresh is started before the cache is read. The cached rows stay on screen until
        // BillListCallback's clear-and-add replaces them.
        listView.startRefresh();
        // 加载缓存信息
        loadCache();
    }

    private void loadCache() {
        // When the cache is missing or empty, nothing is added and the list stays empty until the
        // first reply arrives.
        String cache = FileUtils.readFile(activity, "myBillCache");
        if (!StringUtils.isEmpty(cache)) {
            List<MyBillBean> cacheList = JSONArray.parseArray(cache, MyBillBean.class);
            items.addAll(cacheList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the token, type, API version and page index; page is already 1 here because
     * RefreshStartHandler sets it. With no network the method only ends the refresh, so the
     * spinner does not hang.
     */
    final void loadFirstPage() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("tp", "" + pageType);
        params.addBodyParameter("v", "" + AppUtils.getApiVersion());
        params.addBodyParameter("idx", String.valueOf(page));
        HttpUtils httpUtils = new HttpUtils();

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
            listView.onRefreshComplete();
        } else {
            httpUtils.send(HttpMethod.POST, listUrl, params, new BillListCallback(this));
        }
    }

    /**
     * Uses the same parameters as loadFirstPage, with page already incremented by
     * LoadMoreStartHandler. With no network that increment is undone: page 3 goes back to 2, so
     * the next attempt asks for page 3 again.
     */
    final void loadMorePage() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
        params.addBodyParameter("tp", "" + pageType);
        params.addBodyParameter("v", "" + AppUtils.getApiVersion());
        params.addBodyParameter("idx", String.valueOf(page));
        HttpUtils httpUtils = new HttpUtils();

        if (!NetworkUtils.isNetworkAvailable()) {
            page--;
            ToastUtils.showLong(R.string.net_exception);
            listView.removeFooter();
        } else {
            httpUtils.send(HttpMethod.POST, listUrl, params, new LoadMoreBillCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity and broadcasts TO_MYINFO_FRAGMENT, which
        // MainBroadcastReceiver turns into selecting tab index 2.
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                activity.sendBroadcast(new Intent(
                        BroadcastBean.TO_MYINFO_FRAGMENT));
                break;
        }
    }
}
