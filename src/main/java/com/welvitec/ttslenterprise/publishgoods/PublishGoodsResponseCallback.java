/*
 * Handles the server reply to a goods publish. The reply is parsed as JSON and its status field s
 * picks the path: 0 shows the message m; 1 sends a PUBLISH_OK broadcast, opens either the
 * special-sale result page or the push animation page, and then closes the publish screen; 2 sends
 * the user to login. The loading dialog is dismissed on every path, including a network failure.
 */
package com.welvitec.ttslenterprise.publishgoods;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/************************************************请求接口后回调*****************************************************/

class PublishGoodsResponseCallback extends RequestCallBack {

    final PublishGoodsActivity activity;

    PublishGoodsResponseCallback(PublishGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject respJson = JSONObject.parseObject((String) responseInfo.result);
            if ("0".equals(respJson.getString("s"))) {//操作失败
                ToastUtils.showShort(respJson.getString("m"));
            } else if ("1".equals(respJson.getString("s"))) {//操作成功
                activity.sendBroadcast(new Intent("PUBLISH_OK"));
                // A non-empty dlid that parses to a nonzero int selects the special-sale page:
                // "12" goes there, while "0" or an empty value goes to the animation page. A
                // non-numeric dlid throws and lands in the catch after the broadcast has already
                // gone out.
                JSONObject dJson = respJson.getJSONObject("d");
                //出现特卖的情况
                if (!StringUtils.isEmpty(dJson.getString("dlid"))&&
                        Integer.parseInt(dJson.getString("dlid"))!=0){
                    //有一个特卖的路线跳转
                    Intent intent = new Intent(activity.activity, TeMaiResultActivity.class);
                    intent.putExtra("route", dJson.getString("dlna"));
                    intent.putExtra("id", dJson.getString("id"));
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity.activity, PushAnimationActivity.class);
                    intent.putExtra("type", "goods");
                    // These extra names match the ones PushResultActivity reads later: id,
                    // idascii, count, fc and tc.
                    intent.putExtra("id", dJson.getString("id"));
                    //idascii给分享链接使用
                    intent.putExtra("idascii", dJson.getString("idascii"));
                    intent.putExtra("count", dJson.getString("count"));
                    intent.putExtra("fc", activity.fromCityView.getText().toString());
                    intent.putExtra("tc", activity.toCityView.getText().toString());
                    activity.startActivity(intent);
                }
                // Both branches close the publish screen right after starting the next page.
                activity.finish();
            } else if ("2".equals(respJson.getString("s"))) {
                LoginRedirector.redirect(activity.activity);
            }
        } catch (Exception e) {
            // A parse error, a missing d object or a bad dlid all end here with a generic toast.
            // Any s value other than 0, 1 or 2 does nothing.
            e.printStackTrace();
            ToastUtils.showShort("数据解析失败");
        } finally {
            // The finally block runs on every success path, so the dialog closes even after the
            // screen has finished.
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showShort(R.string.server_exception);
        activity.loadingDialog.dismiss();
    }
}
