/*
 * Handles the server's reply to a refresh of MyBillActivity's bill list, reading and writing the
 * activity's billList, billItems, adapter and activity fields directly. The body is JSON with a
 * status "s", a payload "d" and a message "m". Status "1" caches and shows the page, "2" sends the
 * user to login, and "0" shows the message. Every outcome except status "2" or an unlisted status
 * ends the list's refresh state.
 */
package com.welvitec.ttslenterprise.personinfo;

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

// Callback回调处理
class MyBillRefreshCallback extends RequestCallBack {

    final MyBillActivity activity;

    MyBillRefreshCallback(final MyBillActivity activity) {
        this.activity = activity;
    }

    /**
     * On a non-empty success, billItems is replaced with this page, not appended to.
     */
    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {
            // The reply is cast to String. A non-string result or malformed JSON throws and ends
            // in the catch below.
            final JSONObject json = JSONObject.parseObject((String) responseInfo.result);
            if ("1".equals(json.getString("s"))) {
                // A "d" that is not a JSON array of bills throws here, before the cache write, so
                // a bad payload never replaces the cached one.
                final List<MyBillBean> list = JSONArray.parseArray(json.getString("d"), MyBillBean.class);
                // The raw "d" is cached under "myBillCache" once it has parsed. The cache is
                // written even if the list is empty.
                FileUtils.writeFile(activity.activity, "myBillCache", json.getString("d"));

                if (list == null || list.size() == 0) {
                    // An empty page swaps in NoDataAdapter but leaves billItems unchanged.
                    activity.billList.setAdapter(new NoDataAdapter(activity.activity, "你派车后，运单就会在这里显示", R.mipmap.no_mybill));
                    activity.billList.onRefreshComplete();
                } else {
                    activity.billItems.clear();
                    activity.billItems.addAll(list);
                    activity.billList.setAdapter(activity.adapter);
                    // Load more is enabled only when the page size equals
                    // CommonData.pageSize. A shorter page leaves it off.
                    activity.billList.onRefreshComplete();
                    // 说明当前页面可以继续显示下一页的
                    if (list.size() == CommonData.pageSize) {
                        // 服务器获取数据结束，要加载的话得通过pageIndex累加再次向服务器请求
                        activity.billList.enableLoadMore();// 可加载更多
                    }
                }
            } else if ("2".equals(json.getString("s"))) {
                LoginRedirector.redirectToLogin(activity.activity);
            } else if ("0".equals(json.getString("s"))) {
                // For "0" the server's "m" is shown as is.
                ToastUtils.showLong(json.getString("m"));
                activity.billList.onRefreshComplete();
            }
        } catch (Exception e) {
            // Any exception, from the cast, the parse or the cache write, replaces the list with
            // an error placeholder. The network-failure path below keeps the current items
            // instead.
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.billList.setAdapter(new NoDataAdapter(activity.activity, R.string.data_exception, R.mipmap.no_mybill));
            activity.billList.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // On network failure the current adapter and items are kept, and only the refresh state
        // ends.
        ToastUtils.showLong(R.string.server_exception);
        activity.billList.onRefreshComplete();
    }
}
