/*
 * Callback on the host activity that the home page invokes from its count panels.
 */
package com.welvitec.ttslenterprise.homepage;

/**
 * tab切换监听器
 */
public interface TabSwitchListener {
	void switchTab();
}
