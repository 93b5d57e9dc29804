/*
 * Handles the encrypted car-list reply for the car-selection screen. The body is decrypted with
 * DesUtil before JSON parsing. On status "1", upstyle "1" replaces allCars, shows the full list
 * and caches it, while upstyle "2" passes the rows to mergeCars to merge into allCars. The server
 * time "tm" is then stored as the last cache time. The loading dialog is dismissed on every path.
 */
package com.welvitec.ttslenterprise.publishcar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.SelectCarBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.NoDataAdapter;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class SelectCarsCallBack extends RequestCallBack<String> {

    final SelectCarActivity activity;
    final LoadingDialog loadingDialog;

    SelectCarsCallBack(SelectCarActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // A decryption or parse failure throws into the catch and shows a data-error toast.
            JSONObject object = JSONObject.parseObject(DesUtil.decrypt(responseInfo.result));
            if ("1".equals(object.getString("s"))) {
                if ("1".equals(object.getString("upstyle"))) {//全量更新
                    List list = JSONArray.parseArray(object.getString("d"), SelectCarBean.class);
                    // An empty full list shows the no-vehicle placeholder but leaves allCars and
                    // the cache as they were.
                    if (list != null && list.size() != 0) {
                        activity.allCars.clear();
                        activity.allCars.addAll(list);
                        activity.carList.setAdapter(activity.allAdapter);
                        activity.cacheCars(list);
                    } else {
                        activity.carList.setAdapter(new NoDataAdapter(activity.activity, "暂无车辆\n请通过示例平台网站导入车辆！", R.mipmap.no_gps_car));
                    }
                } else if ("2".equals(object.getString("upstyle"))) {//增量更新
                    List list = JSONArray.parseArray(object.getString("d"), SelectCarBean.class);
                    // An empty incremental list changes nothing, though "tm" is still stored
                    // below.
                    if (list != null && list.size() != 0) {
                        activity.mergeCars(activity.allCars, list);
                    }
                }
                // This is reached for any upstyle, including unknown ones, but only when "s" is
                // "1". Failure statuses keep the earlier time.
                UserPreferences.getInstance().setSelectCarsLastCacheTime(object.getString("tm"));
            } else if ("2".equals(object.getString("s"))) {//重新登录
                LoginRedirector.redirectToLogin(activity.activity);
            } else if ("0".equals(object.getString("s"))) {//获取失败

            }
        } catch (Exception e) {
            // Decryption and parse errors are logged and told to the user.
            e.printStackTrace();
            ToastUtils.showLong(R.string.data_exception);
        } finally {
            // finally also runs after the catch, so a bad reply still closes the dialog.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        loadingDialog.dismiss();
        ToastUtils.showLong(R.string.server_exception);
    }
}
