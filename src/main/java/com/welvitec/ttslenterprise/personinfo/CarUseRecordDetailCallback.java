/*
 * Handles the response to the car-use record detail request. onSuccess decrypts the body with
 * DesUtil, parses it as JSON and switches on its "s" field. Status 1 fills the activity's views
 * from the "d" object, 0 shows the loading-failed layout, and 2 sends the user to login. Parse or
 * field errors, and a network failure in onFailure, also show the loading-failed layout. Both
 * callbacks dismiss the loading dialog the caller passed in.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CarUseRecordDetailCallback extends RequestCallBack<String> {
    final CarUseRecordDetailActivity activity;

    /**
     * The dialog opened by the caller; this callback closes it when the request ends, whatever the
     * outcome.
     */
    final LoadingDialog loadingDialog;

    CarUseRecordDetailCallback(CarUseRecordDetailActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = JSONObject
                    .parseObject(DesUtil.decrypt(responseInfo.result));
            String status = json.getString("s");
            // The failed layout is hidden before filling, so a success after an earlier failure
            // shows the data and not the error.
            if ("1".equals(status)) {
                activity.loadingFailedLayout.setVisibility(View.GONE);
                activity.dataLayout.setVisibility(View.VISIBLE);
                JSONObject data = json.getJSONObject("d");
                // billNo and shipNo are stored as activity fields rather than written to any view
                // here.
                activity.billNo = data.getString("oid");
                activity.shipNo = data.getString("shipno");
                activity.loadView.setText(data.getString("fc"));
                activity.unloadView.setText(data.getString("tc"));
                activity.loadTimeView.setText(data.getString("tm"));
                activity.priceView.setText(data.getString("prc"));
                activity.infoView.setText(data.getString("rk"));
                activity.senderView.setText(data.getString("pgcorpna"));
                activity.senderNameView.setText(data.getString("pgscna"));
                activity.callSenderView.setText(data.getString("pgscph"));
                String goodsContacter = data.getString("lcna");
                // The goods-contact section appears only when lcna is non-empty, and its call view
                // then shows the lph value.
                if (!StringUtils.isEmpty(goodsContacter)) {
                    activity.goodsContacterLayout.setVisibility(View.VISIBLE);
                    activity.goodsContacterView.setText(data.getString("lcna"));
                    activity.callGoodsContacterView.setText(data.getString("lph"));
                } else {
                    activity.goodsContacterLayout.setVisibility(View.GONE);
                }
                String isCarrier = data.getString("isdlcorp");
                // An isdlcorp of 1 shows the carrier name and hides the coordination section, and
                // anything else hides the carrier section. A non-numeric value throws
                // NumberFormatException, which reaches the catch and shows the failed layout.
                if (!StringUtils.isEmpty(isCarrier) && Integer.parseInt(isCarrier) == 1) {
                    activity.carrierLayout.setVisibility(View.VISIBLE);
                    activity.carrierView.setText(data.getString("dlcorpna"));
                    activity.coordinationLayout.setVisibility(View.GONE);
                } else {
                    //hide carrier
                    activity.carrierLayout.setVisibility(View.GONE);
                    activity.coordinationLayout.setVisibility(View.VISIBLE);
                }
                // Joins vno, vlna and vtna with single spaces. A missing key gives null from
                // getString, which string concatenation writes as the text null.
                activity.carView.setText(data.getString("vno") + " "
                        + data.getString("vlna") + " "
                        + data.getString("vtna"));
                // This check sets the coordination section's final visibility and overrides the
                // carrier branch above. The section shows only when coordrna is non-empty and
                // differs from the driver name dldrna; for example, coordrna "A" with dldrna "A"
                // hides it.
                String coordination = data.getString("coordrna");
                if (!StringUtils.isEmpty(coordination) && !coordination.equals(data.getString("dldrna"))) {
                    activity.coordinationLayout.setVisibility(View.VISIBLE);
                    activity.coordinationView.setText(data.getString("coordrna"));
                    activity.callCoordinationView.setText(data.getString("coordrph"));
                } else {
                    activity.coordinationLayout.setVisibility(View.GONE);
                }
                String driver = data.getString("dldrna");
                if (!StringUtils.isEmpty(driver)) {
                    activity.driverLayout.setVisibility(View.VISIBLE);
                    activity.driverView.setText(data.getString("dldrna"));
                    activity.callDriverView.setText(data.getString("dldrph"));
                } else {
                    activity.driverLayout.setVisibility(View.GONE);
                }
                // An empty cpst or a cpst of 0 shows the complain button and hides the result
                // layout. Codes 1 and 2 show the result layout, each with its own text, and hide
                // the button. Any other number leaves both views as they were, and a non-numeric
                // value goes to the catch.
                String complainStatus = data.getString("cpst");
                if (!StringUtils.isEmpty(complainStatus)) {
                    int complainCode = Integer.parseInt(complainStatus);
                    if (complainCode == 0) {
                        activity.complainResultLayout.setVisibility(View.GONE);
                        activity.complainView.setVisibility(View.VISIBLE);
                    } else if (complainCode == 1) {
                        activity.complainResultLayout.setVisibility(View.VISIBLE);
                        activity.complainResultView.setText("已处理");
                        activity.complainView.setVisibility(View.GONE);
                    } else if (complainCode == 2) {
                        activity.complainResultLayout.setVisibility(View.VISIBLE);
                        activity.complainResultView.setText("未处理");
                        activity.complainView.setVisibility(View.GONE);
                    }
                } else {
                    activity.complainResultLayout.setVisibility(View.GONE);
                    activity.complainView.setVisibility(View.VISIBLE);
                }
                // An isev of 1 hides the evaluate button; an empty value or any other number shows
                // it.
                String isEvaluate = data.getString("isev");
                if (!StringUtils.isEmpty(isEvaluate)
                        && Integer.parseInt(isEvaluate) == 1) {
                    activity.evaluateBillView.setVisibility(View.GONE);
                } else {
                    activity.evaluateBillView.setVisibility(View.VISIBLE);
                }
            } else if ("0".equals(status)) {
                activity.loadingFailedLayout.setVisibility(View.VISIBLE);
            } else if ("2".equals(status)) {
                // Any status other than 0, 1 or 2 changes no view, but the dialog is still
                // dismissed in finally.
                LoginRedirector.redirectToLogin(activity.activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        } finally {
            // Runs on every path through onSuccess, including exceptions and unknown status codes,
            // so the dialog never stays open after a reply.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network or HTTP failure ends in the same state as a parse error: failed layout shown,
        // dialog closed.
        activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
    }
}
