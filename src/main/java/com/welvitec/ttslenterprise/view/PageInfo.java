/*
 * Data for one pager page: image address, target address, description and an interval that
 * defaults to three seconds.
 */
package com.welvitec.ttslenterprise.view;

/**
 * page info
 */
public class PageInfo {
	public String description;

	public int intervalSeconds = 3;

	public String imageUrl;

	public String url;

	public PageInfo(String imageUrl, String url) {
		super();
		this.imageUrl = imageUrl;
		this.url = url;
	}
}
