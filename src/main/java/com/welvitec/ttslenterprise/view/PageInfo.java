package com.welvitec.ttslenterprise.view;

/**
 * page info
 */
public class PageInfo {
	public String description;

	/**
	 * Default of 3 seconds.
	 */
	public int intervalSeconds = 3;

	public String title;

	public String url;

	public PageInfo(String title, String url) {
		super();
		this.title = title;
		this.url = url;
	}
}
