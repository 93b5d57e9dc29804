/*
 * Decides what a tap on a row's call button does by checking three cases in order. When the stored
 * auth token is not "1", it shows a review-pending dialog. When the row's agentId is a positive
 * number, it shows a dial dialog for the service phone. Otherwise it starts a reviewed call to the
 * car's own phone through AppUtils.callWithReview. The adapter and car fields are package-visible
 * because the confirm and callback objects built here read them back through this listener.
 */
package com.welvitec.ttslenterprise.main;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.StringUtils;

/**
 * Handles the call button of a car row: calls the agent or the car owner,
 * or asks the user to wait while the account is under review.
 */
class CarCallClickListener implements View.OnClickListener {

    final CarListAdapter adapter;
    private final String agentId;
    final CarBean car;

    CarCallClickListener(CarListAdapter adapter, String agentId, CarBean car) {
        this.adapter = adapter;
        this.agentId = agentId;
        this.car = car;
    }

    @Override
    public void onClick(View view) {
        // Any token other than exactly "1", including null, takes this branch, and calling equals
        // on the literal means a null token cannot throw.
        if (!"1".equals(UserPreferences.getInstance().getAuthToken())) {
            ConfirmDialog confirmDialog = new ConfirmDialog(adapter.fragment.activity, "提示",
                    "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
            confirmDialog.setOnConfirmListener(new ServiceCenterCallAction(this));
            confirmDialog.show();
        } else if (!StringUtils.isEmpty(agentId) && (Integer.parseInt(agentId) > 0)) {
            String content = FileUtils.readFile(adapter.fragment.activity, "temai_info");
            JSONObject object = JSONObject.parseObject(content);
            String cvdList = "";
            try {
                // cvdlst is concatenated into the dialog text, so a missing key is turned into ""
                // rather than showing the word null.
                cvdList = object.getString("cvdlst");
                if (cvdList == null) {
                    cvdList = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String phoneNum = AppPreferences.getInstance().getServicePhone();
            final ConfirmDialog dialog = new ConfirmDialog(adapter.fragment.activity, "提示", car.getDlna() + cvdList + "：" + phoneNum,
                    "取消", "呼出", true);
            dialog.setOnConfirmListener(new DialCallAction(this, dialog, phoneNum));
            dialog.show();
        } else {
            String phoneNum = car.getPhone();
            String contactName = car.getContactName();
            String label = "联系电话";
            // An empty contact name keeps the fixed label, so the prompt always reads label:phone.
            if (!TextUtils.isEmpty(contactName)) {
                label = contactName;
            }
            AppUtils.callWithReview(adapter.fragment.activity, car.getWaithid(), "", "",
                    "2", "1", "联系车主", label + ":" + phoneNum,
                    phoneNum, new CarContactDoneCallback(this), new EvidSelectCallback(this));
        }
    }
}
