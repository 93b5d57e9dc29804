/*
 * Handles the server reply for the first page of the bill list, which
 * BillListFragment.loadFirstPage sends after RefreshStartHandler sets page to 1. On status "1" it
 * parses field "d" into MyBillBean rows, caches the raw "d" text under "myBillCache" for the
 * fragment's loadCache on the next start, and replaces the fragment's items. Status "2" sends the
 * user to login, and "0" shows the server message "m". The success, empty, "0", parse-error and
 * network-failure paths each end the pull-to-refresh spinner.
 */
package com.welvitec.ttslenterprise.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.MyBillBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 运单信息回调函数
 */
class BillListCallback extends RequestCallBack {
    /**
     * Fragment whose items, adapter and listView this callback writes to directly.
     */
    final BillListFragment fragment;

    BillListCallback(BillListFragment billListFragment) {
        fragment = billListFragment;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        JSONObject jsonResult = null;
        try {
            // The result is cast to String; a body that is not JSON throws and lands in the catch,
            // which shows the data-exception placeholder.
            jsonResult = JSONObject.parseObject((String) responseInfo.result);
            if ("1".equals(jsonResult.getString("s"))) {
                List<MyBillBean> results = JSONArray.parseArray(jsonResult.getString("d"), MyBillBean.class);
                // 以下是缓存数据, 解析成功后才写入
                FileUtils.writeFile(fragment.activity, "myBillCache", jsonResult.getString("d"));
                if (results != null && results.size() != 0) {
                    // Clear-then-add replaces any cached rows that loadCache showed instead of
                    // appending to them. The adapter is set again because an earlier empty or
                    // error reply may have swapped in a NoDataAdapter.
                    fragment.items.clear();
                    fragment.items.addAll(results);
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.listView.onRefreshComplete();
                    // 取满一页时才开启加载更多
                    if (results.size() == CommonData.pageSize) {
                        // If pageSize were 20, a reply of 20 rows turns load-more on. A reply of 7
                        // rows leaves load-more as it was.
                        fragment.listView.enableLoadMore();
                    }
                } else {
                    // A null or empty list shows a placeholder adapter with a hint text and image;
                    // items is not cleared on this path.
                    fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, "你派车后，运单就会在这里显示", R.mipmap.no_mybill));
                    fragment.listView.onRefreshComplete();
                }
            } else if ("2".equals(jsonResult.getString("s"))) {
                LoginRedirector.redirectToLogin(fragment.activity);
            } else if ("0".equals(jsonResult.getString("s"))) {
                ToastUtils.showLong(jsonResult.getString("m"));
                fragment.listView.onRefreshComplete();
            }
        } catch (Exception e) {
            // Any failure while parsing or casting, including a null reply object, ends up here.
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, R.string.data_exception, R.mipmap.no_mybill));
            fragment.listView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure keeps the current adapter and rows; only the spinner is stopped.
        ToastUtils.showLong(R.string.server_exception);
        fragment.listView.onRefreshComplete();
    }
}
