package com.welvitec.ttslenterprise.common;

/**
 * Callback for a picked county. pId receives the city id, because the click handler passes the
 * bean's fId, which loadCounties sets to the city id.
 */
public interface CountyPickListener {
    void onCountySelected(String id, String name, String pId, String show);
}
