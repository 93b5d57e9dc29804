/*
 * Handles the reply to a load-more request by appending the next page of goods records to the
 * records list that PublishGoodsRecordActivity already shows. It shares records, adapter, listView
 * and pageIndex with that activity and with GoodsListCallback. On success the adapter is notified
 * so the list updates in place. On a server error, a parse error or a network failure, pageIndex
 * is stepped back so that the same page is asked for again next time.
 */
package com.welvitec.ttslenterprise.publishgoods;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.GoodsRecordBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class GoodsMoreCallback extends RequestCallBack<String> {
    final PublishGoodsRecordActivity activity;

    GoodsMoreCallback(PublishGoodsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = JSONObject.parseObject(responseInfo.result);
            if ("1".equals(json.getString("s"))) {
                List<GoodsRecordBean> list = JSONArray.parseArray(
                        json.getString("d"),GoodsRecordBean.class);
                // A missing d array leaves list null, so addAll throws into the catch block, which
                // rolls the page back.
                activity.records.addAll(list);
                activity.adapter.notifyDataSetChanged();
                activity.listView.onLoadMoreComplete();
                // A short page marks the end of the data. With pageSize 10, receiving 4 rows shows
                // the finished toast and turns load-more off.
                if (list.size() < CommonData.pageSize) {
                    ToastUtils.showLong(R.string.data_load_finish);
                    activity.listView.disableLoadMore();
                }
            } else if ("2".equals(json.getString("s"))) {
                LoginRedirector.redirect(activity.activity);
            } else if ("0".equals(json.getString("s"))) {
                ToastUtils.showLong(json.getString("m"));
                // Undoes the page step for this failed request, so the next load-more asks for the
                // same page rather than skipping it.
                activity.pageIndex--;
                activity.listView.onLoadMoreComplete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.pageIndex--;
            activity.listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showLong(R.string.server_exception);
        activity.pageIndex--;
        activity.listView.onLoadMoreComplete();
    }
}
