/*
 * Handles the response to a load-more page request for the car-use record list. On status 1 the
 * page's records are appended to recordItems and the adapter is notified. On 2 the user is sent to
 * login, and on 0 the server message "m" is shown as a toast. Status 1, 2 and 0, a parse error and
 * onFailure each call onLoadMoreComplete. Every outcome except status 1 decrements pageIndex, so
 * the next load-more asks for the same page again.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarUseRecordBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class CarUseRecordLoadMoreCallback extends RequestCallBack<String> {

    final CarUseRecordActivity activity;

    CarUseRecordLoadMoreCallback(CarUseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject responseJson = JSONObject.parseObject(DesUtil
                    .decrypt(responseInfo.result));
            String code = responseJson.getString("s");
            if ("1".equals(code)) {
                List<CarUseRecordBean> recordBeans = JSONArray.parseArray(responseJson.getString("d"), CarUseRecordBean.class);
                // Appends after the items already shown, so the new page follows the previous ones
                // in the list.
                activity.recordItems.addAll(recordBeans);
                activity.recordAdapter.notifyDataSetChanged();
                activity.recordList.onLoadMoreComplete();
                // A page shorter than CommonData.pageSize, an empty one included, counts as
                // the last page. It shows a toast and calls disableLoadMore.
                if (recordBeans.size() < CommonData.pageSize) {
                    ToastUtils.showLong(R.string.data_load_finish);
                    activity.recordList.disableLoadMore();
                }
            } else if ("2".equals(code)) {
                LoginRedirector.redirectToLogin(activity.activity);
                // Undoes the increment made by CarUseRecordLoadMoreAction, so pageIndex again
                // names the last page that actually loaded.
                activity.pageIndex--;
                activity.recordList.onLoadMoreComplete();
            } else if ("0".equals(code)) {
                ToastUtils.showLong(responseJson.getString("m"));
                activity.pageIndex--;
                activity.recordList.onLoadMoreComplete();
            }
        } catch (Exception e) {
            // Errors in decryption, JSON parsing or bean mapping get the same page rollback as a
            // server-side error, plus a toast.
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.pageIndex--;
            activity.recordList.onLoadMoreComplete();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure rolls the page back the same way and does not disable load-more, so
        // the user can try again.
        ToastUtils.showLong(R.string.server_exception);
        activity.pageIndex--;
        activity.recordList.onLoadMoreComplete();
    }
}
