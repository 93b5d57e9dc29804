/*
 * Shows the dist field of the distance reply in the miles view. Unlike the details reply, this
 * body is parsed as plain JSON without decryption, and both parse errors and network failures are
 * ignored, leaving the view as it was.
 */
package com.welvitec.ttslenterprise.goodslist;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

// Handles the distance response
class DistanceRequestCallback extends RequestCallBack {
    final GoodsDetailsActivity activity;

    DistanceRequestCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject json = JSONObject.parseObject((String) responseInfo.result);
            activity.milesView.setText(json.getString("dist"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
