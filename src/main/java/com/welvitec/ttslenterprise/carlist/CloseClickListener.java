/*
 * Click handler that finishes CorpRecommandCarActivity, closing that screen when its bound view is
 * tapped.
 */
package com.welvitec.ttslenterprise.carlist;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final CorpRecommandCarActivity activity;

	CloseClickListener(CorpRecommandCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
