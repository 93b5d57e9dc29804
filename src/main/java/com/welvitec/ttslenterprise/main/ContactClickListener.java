/*
 * Handles the contact button on a goods-list row. If the auth token is not "1", a dialog offers a
 * call to customer service instead. For goods with a positive dlid, the user confirms a call to
 * the service phone from AppPreferences, labelled with getDlna plus the "cgdlst" value from the
 * "temai_info" file. Otherwise AppUtils.callWithReview contacts the goods owner's phone and
 * reports back through ContactRecordCallback and EvidenceCallback.
 */
package com.welvitec.ttslenterprise.main;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.GoodsBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.StringUtils;

/**
 * 货源列表联系按钮点击事件监听器
 */
class ContactClickListener implements View.OnClickListener {
    /**
     * Adapter whose fragment supplies the activity and adapter used by this listener's child
     * callbacks.
     */
    final GoodsListAdapter owner;
    final GoodsBean goods;

    ContactClickListener(GoodsListAdapter owner, GoodsBean item) {
        this.owner = owner;
        this.goods = item;
    }

    @Override
    public void onClick(View view) {
        // Only an auth token of exactly "1" passes; a null or any other value shows the
        // under-review dialog.
        if (!"1".equals(UserPreferences.getInstance().getAuthToken())) {
            ConfirmDialog confirmDialog = new ConfirmDialog(owner.fragment.activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
            confirmDialog.setOnConfirmListener(new ServiceCallConfirmCallback(this));
            confirmDialog.show();
            return;
        } else {
            // Empty dlid is checked before parseInt. A dlid of "0" or below takes the
            // direct-contact branch.
            if (!StringUtils.isEmpty(goods.getDlid()) && Integer.parseInt(goods.getDlid()) > 0) {
                JSONObject json = JSONObject.parseObject(FileUtils.readFile(owner.fragment.activity, "temai_info"));
                String dlts;
                try {
                    // Any exception in this block, including calling getString on a null json,
                    // leaves dlts empty, so the label is just the dlna and the number.
                    dlts = json.getString("cgdlst");
                    if (dlts == null) {
                        dlts = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dlts = "";
                }
                String callNumber = AppPreferences.getInstance().getServicePhone();
                // The label is dlna, then dlts, then a full-width colon, then the number.
                ConfirmDialog callDialog = new ConfirmDialog(owner.fragment.activity, "提示", goods.getDlna() + dlts + "：" + callNumber, "取消", "呼出", true);
                callDialog.setOnConfirmListener(new DialConfirmCallback(this, callDialog, callNumber));
                callDialog.show();
            } else {
                String phone = goods.getPhone();
                String contactName = goods.getContactName();
                // An empty contact name falls back to 联系电话, giving 联系电话 followed by a colon and
                // the phone.
                String displayInfo = (TextUtils.isEmpty(contactName) ? "联系电话" : contactName) + ":" + phone;
                AppUtils.callWithReview(owner.fragment.activity, goods.getRqid(), goods.getTp(), "", "1", "1",
                        "联系货主", displayInfo, phone, new ContactRecordCallback(this), new EvidenceCallback(this));
            }
        }
    }
}
