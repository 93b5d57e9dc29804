/*
 * Handles a tap on a goods row's call control. When UserPreferences' auth token is "1", a row with
 * a positive numeric dlid gets a confirm dialog that dials AppPreferences' service phone through
 * CallConfirmAction. Any other row goes to AppUtils.callWithReview with the row's own phone,
 * wiring ContactRecordCallback and EvaluationSelectCallback. With any other token, a dialog offers
 * ServiceCenterCallAction to dial the service center instead. The adapter and bean fields are
 * shared with these helper objects, which reach the activity and row through them.
 */
package com.welvitec.ttslenterprise.goodslist;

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

class CallButtonClickListener implements View.OnClickListener
{
	final GoodsListAdapter adapter;
	final GoodsBean bean;

	CallButtonClickListener(GoodsListAdapter adapter, GoodsBean bean)
	{
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View view)
	{
		if ("1".equals(UserPreferences.getInstance().getAuthToken()))
		{
			// The empty check comes first so parseInt never sees an empty dlid; for example "12"
			// takes this branch, while "0" or "-3" fall to the direct-call branch.
			if (!StringUtils.isEmpty(bean.getDlid()) && Integer.parseInt(bean.getDlid()) > 0)
			{
				// The "cgdlst" value from the cached "temai_info" JSON file is appended to dlna in
				// the dialog message. A missing key, or a null parsed object whose getString
				// throws inside the try, leaves the suffix empty.
				JSONObject serviceInfo = JSONObject.parseObject(FileUtils.readFile(adapter.activity, "temai_info"));
				String suffix;
				try
				{
					suffix = serviceInfo.getString("cgdlst");
					if (suffix == null)
					{
						suffix = "";
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					suffix = "";
				}
				final String phone = AppPreferences.getInstance().getServicePhone();
				ConfirmDialog dialog = new ConfirmDialog(adapter.activity, "提示", bean.getDlna() + suffix + "：" + phone, "取消", "呼出", true);
				dialog.setOnConfirmListener(new CallConfirmAction(this, dialog, phone));
				dialog.show();
			}
			else
			{
				String phone = bean.getPhone();
				String contactName = bean.getContactName();
				// An empty contact name falls back to a fixed label, giving "label:phone" as the
				// text passed to callWithReview.
				contactName = (TextUtils.isEmpty(contactName) ? "联系电话" : contactName) + ":" + phone;

				AppUtils.callWithReview(adapter.activity, bean.getRqid(), bean.getTp(), "", "1", "1", "联系货主",
						contactName, phone, new ContactRecordCallback(this),
						new EvaluationSelectCallback(this));
			}

		}
		else
		{
			ConfirmDialog confirmDialog = new ConfirmDialog(adapter.activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
			confirmDialog.setOnConfirmListener(new ServiceCenterCallAction(this));
			confirmDialog.show();
		}
	}
}
