package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvitec.ttslenterprise.bean.CarTypeBean;

/**
 * Returns the tapped loading day to the caller.
 */
class TimeSelectItemClickListener implements AdapterView.OnItemClickListener {
	final TimeSelectActivity activity;
	TimeSelectItemClickListener(TimeSelectActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		CarTypeBean bean = (CarTypeBean) activity.adapter.getItems().get(position);
		Intent data = new Intent();
		data.putExtra("name", bean.getName());
		data.putExtra("id", bean.getId());
		// The result carries the extras "name" and "id".
		activity.setResult(Activity.RESULT_OK,data);
		activity.finish();
	}

}
