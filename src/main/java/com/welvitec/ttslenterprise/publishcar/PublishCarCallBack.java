/*
 * Handles the server's reply to a publish-car request. The status field "s" picks the path: "0"
 * toasts the message "m"; "1" broadcasts PUBLISH_OK, opens one of two result screens and finishes
 * the activity; "2" redirects to login. The loading dialog is dismissed on every path, including
 * parse errors and network failure.
 */
package com.welvitec.ttslenterprise.publishcar;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.publishgoods.PushAnimationActivity;
import com.welvitec.ttslenterprise.publishgoods.TeMaiResultActivity;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PublishCarCallBack extends RequestCallBack<String> {

    final PublishCarActivity activity;

    PublishCarCallBack(PublishCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // A malformed body or a missing "d" object throws into the catch, which shows a
            // parse-failure toast.
            JSONObject object = JSONObject.parseObject(responseInfo.result);
            // An "s" other than "0", "1" or "2" does nothing besides the dialog dismissal in
            // finally.
            if ("0".equals(object.getString("s"))) {
                ToastUtils.showShort(object.getString("m"));
            } else if ("1".equals(object.getString("s"))) {//发车成功
                // The broadcast goes out before the reply is examined further, so it is already
                // sent even if a later step throws.
                activity.sendBroadcast(new Intent("PUBLISH_OK"));
                JSONObject orderInfo = object.getJSONObject("d");
                // A dlid that is non-empty and parses to non-zero, such as "12", opens
                // TeMaiResultActivity. Empty or "0" opens PushAnimationActivity. A non-numeric
                // dlid throws into the catch after the broadcast.
                if (!StringUtils.isEmpty(orderInfo.getString("dlid"))
                        && Integer.parseInt(orderInfo.getString("dlid")) != 0) {//走特卖流程
                    Intent intent = new Intent(activity.activity, TeMaiResultActivity.class);
                    intent.putExtra("route", orderInfo.getString("dlna"));
                    intent.putExtra("id", orderInfo.getString("id"));
                    intent.putExtra("type", 2);//车源
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity.activity, PushAnimationActivity.class);
                    intent.putExtra("type", "car");
                    intent.putExtra("id", orderInfo.getString("id"));
                    intent.putExtra("idascii", orderInfo.getString("idascii"));
                    intent.putExtra("count", orderInfo.getString("count"));
                    // The route cities come from the activity's own text views, not from the
                    // reply.
                    intent.putExtra("fc", activity.fromCityText.getText().toString());
                    intent.putExtra("tc", activity.toCityText.getText().toString());
                    activity.startActivity(intent);
                }
                // Both result branches end here, so the publish screen closes once the next screen
                // is started.
                activity.finish();
            } else if ("2".equals(object.getString("s"))) {//重新登录
                LoginRedirector.redirectToLogin(activity.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("解析数据失败");
        } finally {
            // finally runs after the catch as well, so a parse failure still closes the dialog.
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showShort(R.string.server_exception);
        activity.loadingDialog.dismiss();
    }
}
