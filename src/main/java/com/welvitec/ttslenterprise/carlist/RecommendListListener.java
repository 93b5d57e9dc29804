/*
 * Expands the recommended-car list on the detail screen. Each recommendList entry after the first
 * is inflated from recommand_car_item, filled with its vehicle number, length, type and location,
 * and appended to carInfoLayout. The look-more view is hidden afterwards.
 */
package com.welvitec.ttslenterprise.carlist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;

class RecommendListListener implements View.OnClickListener {
	
	final CorpRecommandCarActivity activity;

	RecommendListListener(CorpRecommandCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Starts at 1, so entry 0 is skipped. A list of one item or none adds no rows and only
		// hides the look-more view.
		for (int i = 1; i < activity.recommendList.size(); i++) {
			View recommandCar = LayoutInflater.from(activity.activity).inflate(R.layout.recommand_car_item, null);
			TextView tvNo = recommandCar.findViewById(R.id.tv_car_no);
			TextView tvLength = recommandCar.findViewById(R.id.tv_car_length);
			TextView tvType = recommandCar.findViewById(R.id.tv_car_type);
			TextView tvLocation = recommandCar.findViewById(R.id.tv_car_loc);
			tvNo.setText(((CarItem) activity.recommendList.get(i)).vehicleNo);
			tvLength.setText(((CarItem) activity.recommendList.get(i)).vehicleLength);
			tvType.setText(((CarItem) activity.recommendList.get(i)).vehicleType);
			tvLocation.setText(((CarItem) activity.recommendList.get(i)).location);
			activity.carInfoLayout.addView(recommandCar);
		}
		activity.lookMoreView.setVisibility(View.GONE);
	}
	
}
