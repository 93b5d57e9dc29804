/*
 * Opens ViewPagerActivity from the car details screen when a pager page is tapped. It passes every
 * picture URL and the tapped index, which it parses from the page's url field.
 */
package com.welvitec.ttslenterprise.carlist;

import com.welvitec.ttslenterprise.util.PhotoBrowser.ViewPagerActivity;
import com.welvitec.ttslenterprise.view.OnPageClickListener;
import com.welvitec.ttslenterprise.view.PageInfo;

import java.util.ArrayList;

class PhotoItemClickListener implements OnPageClickListener {
	private final ArrayList<String> pics;
	private final CarDetailsCallback parent;

	PhotoItemClickListener(CarDetailsCallback carDetailsCallback,
			ArrayList<String> pics) {
		this.parent = carDetailsCallback;
		this.pics = pics;
	}

	@Override
	public void onItemClick(PageInfo pageInfo) {
		ViewPagerActivity.start(parent.activity,
				Integer.parseInt(pageInfo.url), pics, false);
	}
}
