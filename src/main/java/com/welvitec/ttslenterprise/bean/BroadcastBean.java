/*
 * Four public static String keys: one lowercase network-state value and three uppercase values
 * spelled exactly like their field names.
 */
package com.welvitec.ttslenterprise.bean;

public class BroadcastBean {

    public static String NET_STATE_CHANGED = "net_state_changed";

    public static String TO_HOMEPAGE_FRAGMENT = "TO_HOMEPAGE_FRAGMENT";
    public static String TO_REQUEST_BILL_FRAGMENT = "TO_REQUEST_BILL_FRAGMENT";
    public static String TO_MYINFO_FRAGMENT = "TO_MYINFO_FRAGMENT";

}
