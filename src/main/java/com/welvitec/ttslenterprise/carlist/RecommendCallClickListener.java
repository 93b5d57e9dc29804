/*
 * Call button handler for CorpRecommandCarActivity. It reads temaiId, dialogPrefix, contactName,
 * phone and the waithid intent extra from that activity rather than from a CarBean. The
 * special-sale confirm goes to CallConfirmListener, and other cars go through
 * AppUtils.callWithReview.
 */
package com.welvitec.ttslenterprise.carlist;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.welvitec.ttslenterprise.util.StringUtils;

/**
 * Call button on the recommend screen. It uses the same review gate and special-sale check as the
 * list, keyed on temaiId.
 */
class RecommendCallClickListener implements View.OnClickListener {
	
	final CorpRecommandCarActivity activity;

	RecommendCallClickListener(CorpRecommandCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final String auth = UserPreferences.getInstance().getAuthToken();
		if (!"1".equals(auth)) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(activity.activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
			confirmDialog.setOnConfirmListener(new RecommendServiceCallListener(this));
			confirmDialog.show();
			return;
		}
		
		// 判断是否是特卖车辆
		if (!StringUtils.isEmpty(activity.temaiId) && Integer.parseInt(activity.temaiId) > 0) {
			final String tpConfig = FileUtils.readFile(activity.activity, "temai_info");
			// If the file text parses to null, getString below throws inside the try and suffix
			// stays empty.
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
			// The message is dialogPrefix, then the suffix, a full-width colon and the service
			// phone. For example, prefix "A", suffix "" and phone "123" give "A：123".
			final ConfirmDialog dialog = new ConfirmDialog(activity.activity, "提示", activity.dialogPrefix + suffix + "：" + servicePhone, "取消", "呼出", true);
			dialog.setOnConfirmListener(new CallConfirmListener(this, dialog, servicePhone));
			dialog.show();
		} else {
			// 其他车源
			// 联系车主
			final String content = (TextUtils.isEmpty(activity.contactName) ? "联系电话" : activity.contactName) + ":" + activity.phone;
			// Unlike the list screen, this passes "2","2" and takes waithid from the launching
			// intent. NoOpCallback and EvaluationBroadcaster are its success and selection
			// callbacks.
			AppUtils.callWithReview(activity.activity, activity.getIntent().getStringExtra("waithid"), "", "", "2", "2", 
					"联系车主", content, activity.phone, new NoOpCallback(this), new EvaluationBroadcaster(this));
		}
	}
	
}
