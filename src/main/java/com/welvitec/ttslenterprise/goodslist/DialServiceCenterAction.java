/*
 * Confirm handler that dials the service_center_number string resource through an ACTION_CALL
 * intent started from the given GoodsListActivity. It dials the same way as
 * ServiceCenterCallAction, but takes the activity directly instead of going through a row's call
 * listener.
 */
package com.welvitec.ttslenterprise.goodslist;

import android.content.Intent;
import android.net.Uri;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.OnConfirmListener;

class DialServiceCenterAction implements OnConfirmListener
{
	final GoodsListActivity activity;

	DialServiceCenterAction(GoodsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfirm()
	{
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.getResources().getString(R.string.service_center_number)));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(callIntent);
	}
}
