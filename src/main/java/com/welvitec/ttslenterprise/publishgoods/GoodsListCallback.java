/*
 * Handles the reply to the refresh request for PublishGoodsRecordActivity's goods record list, and
 * reads and writes that activity's listView, records and adapter directly. A JSON reply whose s
 * field is "1" replaces the records and shows them, "2" sends the user to login, and "0" shows the
 * server's m message in an empty-state adapter. Parse errors and network failures also fall back
 * to an empty-state adapter. Every one of these paths except the login redirect ends the
 * pull-to-refresh spinner.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsRecordBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class GoodsListCallback extends RequestCallBack<String> {
    final PublishGoodsRecordActivity activity;

    GoodsListCallback(PublishGoodsRecordActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onSuccess(ResponseInfo<String> responseInfo) {

        try {

            JSONObject json = JSONObject.parseObject(responseInfo.result);
            if ("1".equals(json.getString("s"))) {
                // d holds the record array, and JSONArray.parseArray maps each element onto a
                // GoodsRecordBean.
                List<GoodsRecordBean> list = JSONArray.parseArray(
                        json.getString("d"),GoodsRecordBean.class);
                if (list == null || list.size() == 0) {
                    activity.listView.setAdapter(new NoDataAdapter(activity.activity,"你还未发不过车源信息！",R.mipmap.no_mybill));
                    activity.listView.onRefreshComplete();
                } else {
                    // Clearing first makes this a full replacement rather than an append. records
                    // is the same list that GoodsMoreCallback extends for later pages.
                    activity.records.clear();
                    activity.records.addAll(list);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.onRefreshComplete();
                    // Only a full page hints that more rows exist. With pageSize 10, receiving 10
                    // rows turns load-more on, while 7 rows leave it off.
                    if (list.size() == CommonData.pageSize) {
                        activity.listView.enableLoadMore();
                    }
                }
            } else if ("2".equals(json.getString("s"))) {
                LoginRedirector.redirect(activity.activity);
            } else if ("0".equals(json.getString("s"))) {
                ToastUtils.showLong(json.getString("m"));
                activity.listView.setAdapter(new NoDataAdapter(activity.activity,json.getString("m"),R.mipmap.no_mybill));
                activity.listView.onRefreshComplete();
            }
        } catch (Exception ex) {
            // Any parse or cast failure ends here, so the user always gets an empty-state screen
            // instead of a stuck spinner.
            ex.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.listView.setAdapter(new NoDataAdapter(activity.activity,R.string.data_exception,R.mipmap.no_mybill));
            activity.listView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showLong(R.string.server_exception);
        activity.listView.setAdapter(new NoDataAdapter(activity.activity,R.string.server_exception,R.mipmap.no_mybill));
        activity.listView.onRefreshComplete();
    }
}
