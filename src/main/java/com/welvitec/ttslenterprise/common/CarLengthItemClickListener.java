package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CarTypeBean;

/**
 * Returns the tapped option to the caller: the car length, and the car type, goods type and
 * loading day pickers' options, all CarTypeBean rows.
 */
class CarLengthItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	CarLengthItemClickListener(Activity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		CarTypeBean bean = (CarTypeBean) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("name", bean.getName());
		data.putExtra("id", bean.getId());
		// The result carries the extras "name" and "id".
		activity.setResult(Activity.RESULT_OK,data);
		activity.finish();
	}

}
