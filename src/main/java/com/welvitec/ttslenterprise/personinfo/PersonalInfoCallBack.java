/*
 * Handles the personal-info response for MyDetailedInfoActivity. With s of 1, d is mapped to a
 * LoginUserBean and stored through UserPreferences together with its auth value. The bean then
 * fills the company, contact, address, order-count and rating views, and a MyInfo_modify broadcast
 * announces the update. s of 2 redirects to login. Any other value, an exception or a transport
 * failure shows the failure layout. No loading dialog is involved.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.LoginUserBean;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PersonalInfoCallBack extends RequestCallBack<String> {

    final MyDetailedInfoActivity activity;

    PersonalInfoCallBack(MyDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        try {
            JSONObject json = JSONObject.parseObject(stringResponseInfo.result);
            if ("1".equals(json.getString("s"))) {// 成功
                activity.loadingFailedLayout.setVisibility(View.GONE);
                activity.dataLayout.setVisibility(View.VISIBLE);
                LoginUserBean infoBean = JSONObject.parseObject(json.getString("d"), LoginUserBean.class);
                // The user and auth token are saved before the views are filled, so a later error
                // in the rating still leaves the stored data updated.
                UserPreferences.getInstance().saveLoginUser(infoBean);
                String auth = infoBean.getAuth();
                UserPreferences.getInstance().setAuthToken(auth);
                // 公司名称
                activity.corpName.setText(infoBean.getCna());
                // 联系人
                activity.corpContacter.setText(infoBean.getUna());
                // 公司地址
                activity.corpAddress.setText(infoBean.getAddr());
                // 成交单数
                activity.billCount.setText("成交" + infoBean.getOrder() + "单");
                // 星级评分
                activity.scoreBar.setRating(Float.parseFloat(infoBean.getAvg()));
                // avg was already parsed as a float for the bar above. A null or non-numeric avg
                // throws there into the catch, which shows the failure layout with the screen
                // partly filled.
                activity.scoreView.setText(infoBean.getAvg() + "分");
                activity.showAuditImage(infoBean.getPic());
                activity.activity.sendBroadcast(new Intent("MyInfo_modify"));
            } else if ("2".equals(json.getString("s"))) {// 未登录
                LoginRedirector.redirect(activity.activity);
            } else {
                activity.loadingFailedLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.loadingFailedLayout.setVisibility(View.VISIBLE);
    }
}
