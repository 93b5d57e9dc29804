/*
 * Handles the answer to a first-page request of MyBillFragment. On s "1" it caches the raw bill
 * JSON, then either swaps in an empty-state adapter or replaces the whole bills list and puts the
 * real adapter back. s "2" goes to login and s "0" shows the server message. The refresh indicator
 * is closed on every path except the login redirect.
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

class BillRefreshCallback extends RequestCallBack {

    final MyBillFragment fragment;

    BillRefreshCallback(MyBillFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {
            JSONObject object = JSONObject.parseObject((String) responseInfo.result);
            if ("1".equals(object.getString("s"))) { // 刷新成功

                //处理缓存功能
                String data = object.getString("d");
                List list = JSONArray.parseArray(object.getString("d"),
                        MyBillBean.class);

                // The raw "d" text is cached once it has parsed, so loadCache later parses the
                // same JSON.
                FileUtils.writeFile(fragment.activity, "historyBillCache", data);

                // An empty page has already overwritten the cache, so a later loadCache shows no
                // bills. The entries in bills stay as they were but are hidden behind the
                // NoDataAdapter.
                if (list == null || list.size() == 0) {
                    fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, "你派车后，运单就会在这里显示", R.mipmap.no_mybill));
                    fragment.listView.onRefreshComplete();
                    return;
                }

                fragment.bills.clear();
                fragment.bills.addAll(list);
                // The adapter is set again because an earlier empty or failed refresh may have
                // replaced it with a NoDataAdapter.
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.onRefreshComplete();
                // Only a full page, counted by CommonData.pageSize, can have a next page, so
                // load-more stays off otherwise.
                if (list.size() == CommonData.pageSize) {
                    fragment.listView.enableLoadMore();
                }
            } else if ("2".equals(object.getString("s"))) {
                LoginRedirector.redirectToLogin(fragment.activity);
            } else if ("0".equals(object.getString("s"))) {
                ToastUtils.showLong(object.getString("m"));
                fragment.listView.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            // A reply that cannot be read swaps the list for an error view, while a server status
            // "0" keeps the current rows on screen.
            fragment.listView.setAdapter(new NoDataAdapter(fragment.activity, R.string.data_exception, R.mipmap.no_mybill));
            fragment.listView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

        ToastUtils.showLong(R.string.server_exception);
        fragment.listView.onRefreshComplete();
    }
}
