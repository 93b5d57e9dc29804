/*
 * Keeps MyBillActivity's bill list in step with actions done on other screens by applying
 * broadcasts locally instead of reloading. Each of the three handled actions carries a list
 * position and a bill number. An item changes only when the position is in range and that item's
 * oid equals the bill number, so a list reloaded since the broadcast isn't edited at the wrong
 * row. After the change the adapter is notified to redraw.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.bean.MyBillBean;

import java.text.SimpleDateFormat;
import java.util.Date;

// 运单操作信息成功后刷新列表
class MyBillReceiver extends BroadcastReceiver {

	final MyBillActivity activity;

	MyBillReceiver(final MyBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		final String action = intent.getAction();
		if ("queren_shouhuo".equals(action)) {
			// 确认收货后更新列表对应的Item
			final int position = intent.getIntExtra("position", -1);
			final String billNo = intent.getStringExtra("billNo");
			if (position != -1 && position < activity.billItems.size()) {
				final MyBillBean bill = (MyBillBean) activity.billItems.get(position);
				if (billNo != null && billNo.equals(bill.getOid())) {
					// Confirming receipt sets status "3" and stamps the end time from the local
					// clock as yyyy-MM-dd HH:mm, so 2:05 pm is written 14:05.
					bill.setEtm(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					bill.setStatus("3");
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if ("complain_sucess".equals(action)) {
			final int position = intent.getIntExtra("position", -1);
			final String billNo = intent.getStringExtra("billNo");
			if (position != -1 && position < activity.billItems.size()) {
				final MyBillBean bill = (MyBillBean) activity.billItems.get(position);
				if (billNo != null && billNo.equals(bill.getOid())) {
					// 是否投诉中
					bill.setIscp("1");
					// 是否投诉中中文提示
					bill.setIscphr("处理中");
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if ("stopbill_sucess".equals(action)) {
			final int position = intent.getIntExtra("position", -1);
			final String billNo = intent.getStringExtra("billNo");
			if (position != -1 && position < activity.billItems.size()) {
				final MyBillBean bill = (MyBillBean) activity.billItems.get(position);
				if (billNo != null && billNo.equals(bill.getOid())) {
					// Stopping a bill sets status "6" with the same local end-time stamp.
					bill.setStatus("6");
					bill.setEtm(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
