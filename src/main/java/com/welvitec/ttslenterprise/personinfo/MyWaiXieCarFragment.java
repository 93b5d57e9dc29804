/*
 * Lists cars with pull-to-refresh and paging, and keeps a file cache of the unfiltered first page.
 * onCreateView finds the XListView, attaches RefreshStartListener and LoadMoreStartListener, fills
 * the list from the cache and then starts a refresh. A refresh resets pageIndex to 1 and calls
 * searchCars, whose SearchCarCallBack replaces carList; a load-more increments pageIndex and calls
 * loadMoreCars, whose LoadMoreCarCallBack appends. carList, adapter, listView, pageIndex,
 * searchCondition and isSearched are package fields shared with those helpers and with
 * WaiXieCarReceiver, which swaps in search conditions or removes a deleted row.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.ExactSearchCarBean;
import com.welvitec.ttslenterprise.bean.LocationBean;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.bean.WaiXieCarBean;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment"我的外协车辆"
 */
public class MyWaiXieCarFragment extends Fragment {
    Activity activity; // 上下文
    private View rootView;    //缓存的View
    /**
     * The same instance is given to the adapter in initData; the callbacks and the receiver clear,
     * add to and remove from it in place, then notify the adapter.
     */
    List carList; // 车辆列表
    XListView listView; // 车辆列表
    WaiXieCarAdapter adapter; // 车辆列表的适配器
    ExactSearchCarBean searchCondition; // 查询条件
    /**
     * Set to 1 by each refresh and incremented before each load-more, and failed page loads
     * decrement it: if pages 1 and 2 succeed and page 3 fails, it returns to 2.
     */
    int pageIndex; // 页数,从1开始
    /**
     * Starts false, and only WaiXieCarReceiver sets it, to true; once set, refreshes stop writing
     * the cache and an empty result shows the no-match message.
     */
    boolean isSearched; // 是否已经进行过精确查询
    private BroadcastReceiver receiver; // 广播接收器
    private String carListUrl = UrlBean.getBaseUrl() + "/Team/GetTeamVehiclesASCII";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_wai_xie_car,
                container, false);
        // initView must run first, because initData sets the adapter on listView and starts the
        // refresh.
        initView(); // 初始化view
        initData(); // 初始化数据
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyWaiXieCarFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyWaiXieCarFragment");
    }

    /**
     * 取消注册广播
     */
    @Override
    public void onDestroy() {
        // Unregisters the receiver that initData registered.
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 找到View
        listView = rootView.findViewById(R.id.lv_car);
        // 设置缓存相关
        listView.setCacheKey("MyWaiXieCarFragment");
        // Both listeners keep this fragment and drive searchCars and loadMoreCars through its
        // shared fields.
        listView.setOnRefreshStartListener(new RefreshStartListener(this));
        listView.setOnLoadMoreStartListener(new LoadMoreStartListener(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // activity is assigned only here, after initView has run, so initView must not use it.
        activity = getActivity();
        searchCondition = new ExactSearchCarBean();
        carList = new ArrayList();
        adapter = new WaiXieCarAdapter(this, activity, carList, R.layout.waixie_car_item);
        listView.setAdapter(adapter);
        // Cached rows are shown before the refresh starts, so the list is not empty while the
        // network request is pending.
        loadCacheData();
        listView.startRefresh();
        // 初始化广播接收器
        receiver = new WaiXieCarReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("exact_search_sucess"); // 精确查询主页面运力列表获取成功广播
        filter.addAction("FAMILIAR_CAR_DELETE"); // 常用车辆删除广播
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData() {
        // 获取缓存
        String cacheData = FileUtils.readFile(activity, "waixieCache");
        if (StringUtils.isEmpty(cacheData) == false) {
            // The cache holds the raw "d" array that SearchCarCallBack wrote, so it parses into
            // the same bean class as a live response.
            List cacheList = JSONArray.parseArray(cacheData, WaiXieCarBean.class);
            carList.addAll(cacheList);
            adapter.notifyDataSetChanged();
        }
    }

    final void searchCars(String carLocation, String carDestination, String carType, String carLength, String carNo) {
        RequestParams params = new RequestParams();
        int apiVersion = AppUtils.getApiVersion();
        String token = AppPreferences.getInstance().getToken();
        LocationBean locationBean = AppPreferences.getInstance().getSavedLocation();
        params.addBodyParameter("v", String.valueOf(apiVersion));
        params.addBodyParameter("tk", token);
        params.addBodyParameter("lon", locationBean.getLon());
        params.addBodyParameter("lat", locationBean.getLat());
        params.addBodyParameter("fc", carLocation);
        params.addBodyParameter("tc", carDestination);
        params.addBodyParameter("vt", carType);
        params.addBodyParameter("vl", carLength);
        // A search always asks for page 1, whatever pageIndex holds; later pages come through
        // loadMoreCars.
        params.addBodyParameter("idx", "1");
        params.addBodyParameter("vnoorp", carNo);
        HttpUtils httpUtils = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showLong(R.string.net_exception);
            // Ends the refresh indicator here, because no callback will run.
            listView.onRefreshComplete();
        } else {
            httpUtils.send(HttpMethod.POST, carListUrl, params, new SearchCarCallBack(this));
        }
    }

    /**
     * 加载更多数据
     */
    final void loadMoreCars(String carLocation, String carDestination, String carType, String carLength, String carNo) {
        RequestParams params = new RequestParams();
        int apiVersion = AppUtils.getApiVersion();
        String token = AppPreferences.getInstance().getToken();
        LocationBean locationBean = AppPreferences.getInstance().getSavedLocation();
        params.addBodyParameter("v", String.valueOf(apiVersion));
        params.addBodyParameter("lon", locationBean.getLon());
        params.addBodyParameter("lat", locationBean.getLat());
        params.addBodyParameter("tk", token);
        params.addBodyParameter("fc", carLocation);
        params.addBodyParameter("tc", carDestination);
        params.addBodyParameter("vt", carType);
        params.addBodyParameter("vl", carLength);
        // pageIndex has already been advanced by LoadMoreStartListener, e.g. it is 2 for the first
        // load-more after a refresh.
        params.addBodyParameter("idx", String.valueOf(pageIndex));
        params.addBodyParameter("vnoorp", carNo);
        HttpUtils httpUtils = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            // Rolls back the increment so the next attempt requests the same page, as
            // LoadMoreCarCallBack does on its failure paths.
            pageIndex--;
            ToastUtils.showLong(R.string.net_exception);
            listView.removeFooter();
        } else {
            httpUtils.send(HttpMethod.POST, carListUrl, params, new LoadMoreCarCallBack(this));
        }
    }
}
