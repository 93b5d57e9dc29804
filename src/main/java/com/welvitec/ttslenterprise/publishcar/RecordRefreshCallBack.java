/*
 * Handles a first-page reply for the records list. A non-empty page replaces records and restores
 * the real adapter. An empty page, status "0", a parse error or a network failure each swap in a
 * NoDataAdapter with a message. Only the network-failure placeholder carries a retry, through
 * RefreshRetryListener. Every path except status "2" stops the refresh indicator.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarsRecordBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class RecordRefreshCallBack extends RequestCallBack<String> {

    final PublishCarRecordActivity activity;

    RecordRefreshCallBack(PublishCarRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject object = JSONObject.parseObject(responseInfo.result);
            if ("1".equals(object.getString("s"))) {
                List list = JSONArray.parseArray(object.getString("d"), CarsRecordBean.class);
                if (list != null && list.size() != 0) {
                    // The list is cleared before adding, so a refresh replaces the earlier rows
                    // rather than appending to them.
                    activity.records.clear();
                    activity.records.addAll(list);
                    // The real adapter is set again because an earlier empty or failed result may
                    // have replaced it with a NoDataAdapter.
                    activity.recordList.setAdapter(activity.adapter);
                    activity.recordList.stopRefresh();
                    // Load-more is enabled only when the first page is exactly full. A shorter
                    // first page does not enable it here.
                    if (list.size() == CommonData.pageSize) {
                        activity.recordList.enableLoadMore();
                    }
                } else {
                    activity.recordList.setAdapter(new NoDataAdapter(activity.activity, "你还未发不过车源信息！", R.mipmap.no_mybill));
                    activity.recordList.stopRefresh();
                }
            } else if ("2".equals(object.getString("s"))) {//重新登录
                LoginRedirector.redirectToLogin(activity.activity);
            } else if ("0".equals(object.getString("s"))) {//获取失败
                // The placeholder shows the server's own "m" text.
                activity.recordList.setAdapter(new NoDataAdapter(activity.activity, object.getString("m"), R.mipmap.no_mybill));
                activity.recordList.stopRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.recordList.setAdapter(new NoDataAdapter(activity.activity, R.string.data_exception, R.mipmap.no_mybill));
            activity.recordList.stopRefresh();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showLong(R.string.server_exception);
        // The retry placeholder calls startRefresh on the list, which starts this refresh flow
        // again.
        activity.recordList.setAdapter(new NoDataAdapter(activity.activity, R.string.server_exception, R.mipmap.no_mybill, new RefreshRetryListener(this)));
        activity.recordList.stopRefresh();
    }
}
