/*
 * Turns the encrypted goods-details reply into the screen's contents. The body is decrypted with
 * DesUtil, parsed as JSON and branched on its status field s: "0" shows the load-failed panel, "1"
 * fills every view from the nested d object and stores the dealer fields and phone tag that the
 * phone button later reads, and "2" hands the activity to LoginRedirector. A status "1" reply also
 * starts the separate distance request.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

// Handles the goods details response
class DetailsRequestCallback extends RequestCallBack {
    final GoodsDetailsActivity activity;

    DetailsRequestCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            // Any failure from here on, whether decryption, parsing or a missing field that leaves
            // a null, lands in the catch below and shows the failure panel.
            String decrypted = DesUtil.decrypt((String) responseInfo.result);
            JSONObject jsonObject = JSONObject.parseObject(decrypted);
            if ("0".equals(jsonObject.getString("s"))) {
                activity.loadingFailedLayout.setVisibility(View.VISIBLE);
            } else if ("1".equals(jsonObject.getString("s"))) {
                activity.loadingFailedLayout.setVisibility(View.GONE);
                activity.dataLayout.setVisibility(View.VISIBLE);
                // d is read as text and parsed a second time to get the details object.
                JSONObject details = JSONObject.parseObject(jsonObject.getString("d"));
                activity.fromCityView.setText(details.getString("fc"));
                activity.toCityView.setText(details.getString("tc"));
                // An empty or missing rk hides the whole note block instead of showing a blank
                // instruction line.
                if (TextUtils.isEmpty(details.getString("rk"))) {
                    activity.noteLayout.setVisibility(View.GONE);
                } else {
                    activity.instructionView.setText(details.getString("rk"));
                }
                activity.getGoodsTimeView.setText(details.getString("loadtm"));
                String price = details.getString("prc");
                activity.priceView.setText(price);
                // Price text containing the yuan sign, e.g. "￥3000", is shown in orange (#ff8000);
                // any other text is shown in dark grey (#333333). A missing prc throws here and
                // ends in the failure panel.
                if (price.contains("￥")) {
                    activity.priceView.setTextColor(Color.parseColor("#ff8000"));
                } else {
                    activity.priceView.setTextColor(Color.parseColor("#333333"));
                }
                activity.companyView.setText(details.getString("copna"));
                // The company name from cn rides on the view's tag; GoodsDetailsActivity uses it
                // as the call label when dialling.
                activity.companyView.setTag(details.getString("cn"));
                // The distance request needs fcid and tcid, so it can only start once this reply
                // has arrived.
                activity.loadDistance(details.getString("fcid"), details.getString("tcid"));
                activity.goodsView.setText(details.getString("tent"));
                // The phone number travels on the button's tag and is read back in onClick when
                // there is no positive dealerId.
                activity.phoneButton.setTag(details.getString("p"));
                // dealerId decides in onClick whether the service line or the number above is
                // called; a numeric value such as "12" selects the service line.
                activity.dealerId = details.getString("dlid");
                activity.dealerName = details.getString("dlna");
                // Only an isgt of exactly "1" shows the ensure banner; any other value, or none,
                // hides it.
                if ("1".equals(details.getString("isgt"))) {
                    activity.ensureLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.ensureLayout.setVisibility(View.GONE);
                }
            } else if ("2".equals(jsonObject.getString("s"))) {
                LoginRedirector.redirect(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        } finally {
            // The loading dialog is dismissed on every outcome, including status "2", an unknown
            // status and exceptions.
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        activity.loadingFailedLayout.setVisibility(View.VISIBLE);
    }
}
