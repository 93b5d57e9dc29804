/*
 * Handles the server reply to the familiar-car delete request sent by FamiliarCarDeleter, and
 * reaches all screen state through parent.activity. The response body is parsed as JSON, and its
 * "s" field picks the outcome. On "1" it shows a success toast, broadcasts FAMILIAR_CAR_DELETE and
 * finishes the details screen. On "2" it sends the user to login; any other value shows the
 * server's "m" message if it has one. The progress dialog that FamiliarCarDeleter created is
 * dismissed on every path.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DeleteCallback extends RequestCallBack {

    final FamiliarCarDeleter parent;
    DeleteCallback(final FamiliarCarDeleter parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        try {
            final JSONObject json = JSONObject.parseObject((String) responseInfo.result);

            if (!"1".equals(json.getString("s"))) {
                if ("2".equals(json.getString("s"))) {
                    LoginRedirector.redirectToLogin(parent.activity);
                } else {
                    if (!TextUtils.isEmpty(json.getString("m"))) {
                        ToastUtils.showShort(json.getString("m"));
                    }
                }
            } else {
                ToastUtils.showShort("删除成功");
                // Both extras are copied from the intent that started the details screen; position
                // becomes -1 when that intent carried none.
                parent.activity.sendBroadcast(new Intent("FAMILIAR_CAR_DELETE")
                        .putExtra("position",
                                parent.activity.getIntent()
                                        .getIntExtra("position", -1))
                        .putExtra("vid",
                                parent.activity.getIntent()
                                        .getStringExtra("vid")));
                parent.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("数据解析失败");
        } finally {
            // Inside finally, so the dialog also closes when parsing throws.
            parent.activity.progressDialog.dismissDialog();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showShort(R.string.server_exception);
        parent.activity.progressDialog.dismissDialog();
    }
}
