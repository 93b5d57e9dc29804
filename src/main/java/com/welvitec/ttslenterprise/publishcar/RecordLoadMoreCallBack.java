/*
 * Handles a next-page reply for the records list. On status "1", rows are appended, the adapter is
 * notified and the load-more spinner stops. On status "0", a parse error or a network failure,
 * pageIndex is decremented to undo RecordLoadMoreListener's increment, so the next attempt asks
 * for the same page. Status "2" redirects to login and changes neither pageIndex nor the spinner.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarsRecordBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class RecordLoadMoreCallBack extends RequestCallBack<String> {

    final PublishCarRecordActivity activity;

    RecordLoadMoreCallBack(PublishCarRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject object = JSONObject.parseObject(responseInfo.result);
            if ("1".equals(object.getString("s"))) {
                // The page is added after the rows already shown; nothing is cleared here.
                List list = JSONArray.parseArray(object.getString("d"), CarsRecordBean.class);
                activity.records.addAll(list);
                activity.adapter.notifyDataSetChanged();
                activity.recordList.stopLoadMore();
                // A page with fewer rows than CommonData.pageSize is treated as the last
                // one: load-more is disabled and a finish toast is shown.
                if (list.size() < CommonData.pageSize) {
                    // With a page size of N, a page of N−1 rows ends paging here. A page of
                    // exactly N rows keeps load-more enabled even if no rows remain, and the next
                    // request then returns the short or empty page that ends it.
                    ToastUtils.showLong(R.string.data_load_finish);
                    activity.recordList.disableLoadMore();
                }
            } else if ("2".equals(object.getString("s"))) {//重新登录
                LoginRedirector.redirectToLogin(activity.activity);
            } else if ("0".equals(object.getString("s"))) {//获取失败
                ToastUtils.showLong(object.getString("m"));
                // The toast shows the server's "m" text before the page number is stepped back.
                activity.pageIndex--;
                activity.recordList.stopLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            // A parse failure is treated like a failed request: the page is retried on the next
            // load-more.
            activity.pageIndex--;
            activity.recordList.stopLoadMore();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showLong(R.string.server_exception);
        // A network failure undoes the increment too, so repeated failures keep pageIndex at the
        // last page that loaded.
        activity.pageIndex--;
        activity.recordList.stopLoadMore();
    }
}
