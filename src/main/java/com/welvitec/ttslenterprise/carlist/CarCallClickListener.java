/*
 * Handles a tap on a row's call button in three ways. Users without approval get a dialog whose
 * confirm can only call customer service. Rows with a positive dlid show a confirm dialog built
 * from dlna, a suffix read from the temai_info file and the service phone, and CallRecordListener
 * handles that confirm. Other rows go through AppUtils.callWithReview with the owner's number,
 * passing CallSendDoneListener and EvidSelectListener as callbacks.
 */
package com.welvitec.ttslenterprise.carlist;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.bean.CarBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.StringUtils;

/**
 * Call button for one row. Its temaiId field holds the row's dlid.
 */
class CarCallClickListener implements View.OnClickListener {
	
	final CarListAdapter adapter;
	final String temaiId;
	final CarBean car;

	CarCallClickListener(CarListAdapter adapter, String temaiId, CarBean car) {
		this.adapter = adapter;
		this.temaiId = temaiId;
		this.car = car;
	}

	@Override
	public void onClick(View view) {
		final String auth = UserPreferences.getInstance().getAuthToken();
		// Any token other than exactly "1", null included, blocks calling, and the early return
		// keeps both call paths from running.
		if (!"1".equals(auth)) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(adapter.activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
			confirmDialog.setOnConfirmListener(new ServiceCallDialogListener(this));
			confirmDialog.show();
			return;
		}
		
		// 判断是否是特卖车辆
		if (!StringUtils.isEmpty(temaiId) && Integer.parseInt(temaiId) > 0) {
			// The suffix comes from the temai_info file. If that parses to nothing, the caught
			// exception leaves suffix empty.
			final String tpConfig = FileUtils.readFile(adapter.activity, "temai_info");
			JSONObject jsonConfig = JSONObject.parseObject(tpConfig);
			String suffix = "";
			try {
				suffix = jsonConfig.getString("cvdlst");
				if (suffix == null) {
					suffix = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 提示-特卖-拨打客服电话：
			final String servicePhone = AppPreferences.getInstance().getServicePhone();
			final ConfirmDialog dialog = new ConfirmDialog(adapter.activity, "提示", car.getDlna() + suffix + "：" + servicePhone, "取消", "呼出", true);
			dialog.setOnConfirmListener(new CallRecordListener(this, dialog, servicePhone));
			dialog.show();
		} else {
			// 其他车源
			final String strContactPhone = car.getPhone();
			// 联系车主
			final String name = car.getContactName();
			// Uses a generic label when the contact name is empty. For example, name "Li" and
			// phone "123" give "Li:123".
			final String content = (TextUtils.isEmpty(name) ? "联系电话" : name) + ":" + strContactPhone;
			// Passes the same "2","1" argument pair that the special-sale path sends to
			// recordPhoneCall. EvidSelectListener later writes the chosen id back into this row's
			// car.
			AppUtils.callWithReview(adapter.activity, car.getWaithid(), "", "", "2", "1", "联系车主", content, strContactPhone, 
					new CallSendDoneListener(this), new EvidSelectListener(this));
		}
	
	}
	
}
