/*
 * Writes the two unfinished counts from the server reply into MyInfoFragment's badges. This reply
 * is parsed as plain JSON with no decryption step. On a "1" status, "gcount" drives
 * proceedingBillNum and "vcount" drives waipaiRecordNum.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UnfinishedCountCallBack extends RequestCallBack {
    final MyInfoFragment fragment;

    UnfinishedCountCallBack(final MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An HTTP failure leaves both badges as they were.
     */
    public void onFailure(final HttpException e, final String msg) {
    }

    public void onSuccess(final ResponseInfo response) {
        try {
            final JSONObject jsonObject = JSONObject.parseObject((String) response.result);
            if ("1".equals(jsonObject.getString("s"))) {
                final int goodsFinishNum = Integer.parseInt(jsonObject.getString("gcount"));
                final TextView proceedingBillNum = this.fragment.proceedingBillNum;
                // A count of 3 shows "未完成 3" and makes the badge visible; zero or a negative count
                // hides it.
                if (goodsFinishNum > 0) {
                    proceedingBillNum.setText("未完成 " + goodsFinishNum);
                    proceedingBillNum.setVisibility(View.VISIBLE);
                } else {
                    proceedingBillNum.setVisibility(View.GONE);
                }
                // A non-numeric or missing gcount throws before this line, and the catch below
                // swallows it, so the vcount badge keeps its old state.
                final int carFinishNum = Integer.parseInt(jsonObject.getString("vcount"));
                final TextView waipaiRecordNum = this.fragment.waipaiRecordNum;
                if (carFinishNum > 0) {
                    waipaiRecordNum.setText("未完成 " + carFinishNum);
                    waipaiRecordNum.setVisibility(View.VISIBLE);
                } else {
                    waipaiRecordNum.setVisibility(View.GONE);
                }
            } else if ("2".equals(jsonObject.getString("s"))) {
                LoginRedirector.redirectToLogin(this.fragment.activity);
            }
        } catch (Exception ignored) {

        }
    }
}
