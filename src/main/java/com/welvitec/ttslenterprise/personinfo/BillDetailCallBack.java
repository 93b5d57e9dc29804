/*
 * Handles the bill-detail response for MyBillDetailActivity. The body goes through DesUtil.decrypt
 * and is parsed as JSON, and the field s chooses success, load failure or a login redirect. On
 * success it copies the ids in d into the activity's orderId, billNo, shipNo and receiptVersion
 * fields, then fills or hides each section of the screen. The complain, confirm and stop callbacks
 * later read billNo when they broadcast. The loading dialog is dismissed on every path: in finally
 * for a response, and directly in onFailure.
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

class BillDetailCallBack extends RequestCallBack<String> {

    final MyBillDetailActivity activity;
    final LoadingDialog loader;

    BillDetailCallBack(MyBillDetailActivity activity, LoadingDialog loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // Unlike the other callbacks in this package, this one decrypts the body before
            // parsing. A body that fails to decrypt or parse throws into the catch below, which
            // shows the failure layout.
            JSONObject json = JSONObject.parseObject(DesUtil.decrypt(responseInfo.result));
            // s is 1 for success, 0 for failure and 2 when the user is not logged in. Any other
            // value changes nothing on screen except closing the loading dialog.
            if ("1".equals(json.getString("s"))) {
                activity.loadingFailedLayout.setVisibility(View.GONE);
                activity.dataLayout.setVisibility(View.VISIBLE);
                JSONObject jsonInfo = json.getJSONObject("d");
                activity.orderId = jsonInfo.getString("rid");
                activity.billNo = jsonInfo.getString("oid");
                activity.shipNo = jsonInfo.getString("shipno");
                activity.receiptVersion = jsonInfo.getString("rvs");
                // 装货地
                activity.loadAddress.setText(jsonInfo.getString("fc"));
                // 卸货地
                activity.unloadAddress.setText(jsonInfo.getString("tc"));
                // 装货时间
                activity.loadTime.setText(jsonInfo.getString("tm"));
                // 价格
                activity.price.setText(jsonInfo.getString("prc"));
                activity.info.setText(jsonInfo.getString("rk"));
                // 公司名称
                activity.shipper.setText(jsonInfo.getString("pgcorpna"));
                // 公司联系人
                activity.shipperName.setText(jsonInfo.getString("pgscna"));
                // 公司联系电话
                activity.shipperCall.setText(jsonInfo.getString("pgscph"));
                // 货主信息
                if (!StringUtils.isEmpty(jsonInfo.getString("lcna"))){
                    // The goods-contact block is shown only when lcna is non-empty, and the phone
                    // lph is shown with it.
                    activity.goodsContacterLayout.setVisibility(View.VISIBLE);
                    activity.goodsContacterName.setText(jsonInfo.getString("lcna"));
                    activity.goodsContacterCall.setText(jsonInfo.getString("lph"));
                } else {
                    activity.goodsContacterLayout.setVisibility(View.GONE);
                }
                // 是否有承运方，1为是
                if (!StringUtils.isEmpty(jsonInfo.getString("isdlcorp")) && Integer.parseInt(jsonInfo.getString("isdlcorp")) == 1) {
                    // Reached only when isdlcorp is non-empty and parses to 1. A non-numeric
                    // isdlcorp throws NumberFormatException into the catch, which shows the
                    // failure layout after the earlier fields are already filled.
                    activity.carrierLayout.setVisibility(View.VISIBLE);
                    activity.carrierName.setText(jsonInfo.getString("dlcorpna"));
                    // The carXietiaoLayout visibility set in either branch is overwritten by the
                    // coordinator-driver check below, so that check decides its final state.
                    activity.carXietiaoLayout.setVisibility(View.GONE);
                } else {
                    activity.carrierLayout.setVisibility(View.GONE);
                    activity.carXietiaoLayout.setVisibility(View.VISIBLE);
                }
                // 车辆信息
                activity.carrierCar.setText(jsonInfo.getString("vno") + " " + jsonInfo.getString("vlna") + " " + jsonInfo.getString("vtna"));
                // 协调司机
                if (!StringUtils.isEmpty(jsonInfo.getString("coordrna"))
                        && !jsonInfo.getString("coordrna").equals(jsonInfo.getString("dldrna"))) {
                    // Reached only when coordrna is non-empty and differs from the driver name
                    // dldrna, so a coordinator who is also the driver appears only in the driver
                    // block.
                    activity.carXietiaoLayout.setVisibility(View.VISIBLE);
                    activity.carXietiaoName.setText(jsonInfo.getString("coordrna"));
                    activity.carXietiaoCall.setText(jsonInfo.getString("coordrph"));
                } else {
                    activity.carXietiaoLayout.setVisibility(View.GONE);
                }
                // 司机
                if (!StringUtils.isEmpty(jsonInfo.getString("dldrna"))) {
                    activity.driverLayout.setVisibility(View.VISIBLE);
                    activity.driverName.setText(jsonInfo.getString("dldrna"));
                    activity.driverCall.setText(jsonInfo.getString("dldrph"));
                } else {
                    activity.driverLayout.setVisibility(View.GONE);
                }
                // 投诉结果
                String complainState = jsonInfo.getString("cpst");
                // cpst picks the complaint UI. Empty or 0 shows the complain view. 1 shows the
                // result label with 已处理 and 2 shows it with 未处理, and both hide the complain view.
                // Any other number leaves both views as they were.
                if (!StringUtils.isEmpty(complainState)) {
                    // A non-numeric cpst throws here and ends in the catch, with the screen partly
                    // filled.
                    int complainCode = Integer.parseInt(complainState);
                    if (complainCode == 0) {
                        activity.complainResultLayout.setVisibility(View.GONE);
                        activity.complainView.setVisibility(View.VISIBLE);
                    } else if (complainCode == 1) {
                        activity.complainResultLayout.setVisibility(View.VISIBLE);
                        activity.complainResult.setText("已处理");
                        activity.complainView.setVisibility(View.GONE);
                    } else if (complainCode == 2) {
                        activity.complainResultLayout.setVisibility(View.VISIBLE);
                        activity.complainResult.setText("未处理");
                        activity.complainView.setVisibility(View.GONE);
                    }
                } else {
                    activity.complainResultLayout.setVisibility(View.GONE);
                    activity.complainView.setVisibility(View.VISIBLE);
                }
                // 运单状态
                String status = jsonInfo.getString("status");
                // status drives the confirm and stop buttons. An empty status or 1, 2 or 7 shows
                // both, 3 through 6 hide both, and any other number leaves them unchanged. For
                // example, status "5" parses to 5 and hides both buttons.
                if (!StringUtils.isEmpty(status)) {
                    int statusCode = Integer.parseInt(status);
                    switch (statusCode) {
                        case 1:
                        case 2:
                        case 7:
                            activity.confirmButton.setVisibility(View.VISIBLE);
                            activity.stopButton.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            activity.confirmButton.setVisibility(View.GONE);
                            activity.stopButton.setVisibility(View.GONE);
                            break;
                        case 4:
                        case 5:
                        case 6:
                            activity.confirmButton.setVisibility(View.GONE);
                            activity.stopButton.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    activity.confirmButton.setVisibility(View.VISIBLE);
                    activity.stopButton.setVisibility(View.VISIBLE);
                }
            } else if ("0".equals(json.getString("s"))) {
                // s of 0 shows only the failure layout; dataLayout keeps whatever visibility it
                // had.
                activity.loadingFailedLayout.setVisibility(View.VISIBLE);
            }
             else if ("2".equals(json.getString("s"))) {
                // s of 2 passes the detail screen's hosting activity to LoginRedirector.
                LoginRedirector.redirect(activity.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from decryption, parsing or Integer.parseInt lands here, possibly
            // after part of the screen was already filled.
            activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        } finally {
            loader.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        // A transport failure shows the failure layout and does not touch dataLayout.
        activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        loader.dismiss();
    }
}
