package com.welvitec.ttslenterprise.view;

/**
 * Page item click callback
 */
public interface OnPageClickListener {

	/**
	 * Called with the PageInfo bound to the tapped page.
	 */
	public void onItemClick(PageInfo item);
}
