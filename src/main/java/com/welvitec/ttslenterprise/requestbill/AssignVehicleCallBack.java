/*
 * Handles the reply to a vehicle-assignment request made from RequestBillFragment and updates that
 * fragment's list. Status "1" removes the fragment's selectedBean from billList, then either
 * reloads or redraws the list. Status "2" sends the user to login, and status "0" shows the
 * server's message. The loading dialog is closed after any reply and after a connection failure.
 */
package com.welvitec.ttslenterprise.requestbill;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AssignVehicleCallBack extends RequestCallBack<String> {

    final RequestBillFragment owner;
    private LoadingDialog loadingDialog;

    AssignVehicleCallBack(RequestBillFragment owner, LoadingDialog loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
            String status = jsonObject.getString("s");
            // Statuses other than "0", "1" and "2" fall through and show no message.
            if ("1".equals(status)) {
                //请求指派车辆成功
                ToastUtils.showLong("指派车辆成功！");
                //删除该条记录
                owner.billList.remove(owner.selectedBean);
                // Removing the last entry leaves nothing to show, so a fresh load starts instead
                // of redrawing an empty adapter.
                if(owner.billList.size() == 0) {
                    owner.listView.startRefresh();
                } else {
                    owner.adapter.notifyDataSetChanged();
                }
            } else if ("2".equals(status)) {
                //Token验证不成功
                LoginRedirector.redirectToLogin(owner.activity);
            } else if ("0".equals(status)) {
                String message = jsonObject.getString("m");
                ToastUtils.showLong(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong("服务器异常，指派车辆失败！");
        } finally {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showLong("无法连接服务器，指派车辆失败！");
        loadingDialog.dismissLoading();
    }
}
