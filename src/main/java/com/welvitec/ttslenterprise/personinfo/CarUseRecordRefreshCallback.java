/*
 * Handles the response to a refresh of the car-use record list. On status 1 the raw "d" array is
 * written to a file named carUseCache and then parsed. An empty result installs a NoDataAdapter
 * with a placeholder message and icon. Otherwise recordItems is replaced with the new records and
 * the real adapter is set back. Status 0 shows the server message "m", 2 redirects to login, and
 * parse or network errors show a toast; none of these change recordItems.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.CarUseRecordBean;
import com.welvitec.ttslenterprise.common.CommonData;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class CarUseRecordRefreshCallback extends RequestCallBack<String> {
    final CarUseRecordActivity activity;

    CarUseRecordRefreshCallback(CarUseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject responseJson = JSONObject.parseObject(DesUtil
                    .decrypt(responseInfo.result));
            String code = responseJson.getString("s");
            if ("1".equals(code)) {
                //cache data
                FileUtils.writeFile(activity.activity, "carUseCache",
                        responseJson.getString("d"));
                List<CarUseRecordBean> recordBeans = JSONArray.parseArray(responseJson.getString("d"), CarUseRecordBean.class);
                if (recordBeans == null || recordBeans.size() == 0) {
                    // An empty result leaves recordItems as it was but shows the placeholder in
                    // its place, and load-more is not enabled on this path.
                    activity.recordList.setAdapter(new NoDataAdapter(
                            activity.activity, "企业派单后，运单就会在这里显示！",
                            R.mipmap.no_mybill));
                    activity.recordList.onRefreshComplete();
                } else {
                    // Clearing and refilling keeps the same recordItems list object rather than
                    // assigning a new one.
                    activity.recordItems.clear();
                    activity.recordItems.addAll(recordBeans);
                    // Sets the real adapter back in case an earlier empty refresh installed
                    // NoDataAdapter.
                    activity.recordList.setAdapter(activity.recordAdapter);
                    activity.recordList.onRefreshComplete();
                    // Load-more is enabled only for a full page of exactly
                    // CommonData.pageSize items. A shorter page means there is nothing more
                    // to fetch.
                    if (recordBeans.size() == CommonData.pageSize) {
                        activity.recordList.enableLoadMore();
                    }
                }

            } else if ("2".equals(code)) {
                LoginRedirector.redirectToLogin(activity.activity);
            } else if ("0".equals(code)) {
                ToastUtils.showLong(responseJson.getString("m"));
                activity.recordList.onRefreshComplete();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
            activity.recordList.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure keeps the current items and only stops the refresh indicator.
        ToastUtils.showLong(R.string.server_exception);
        activity.recordList.onRefreshComplete();
    }
}
