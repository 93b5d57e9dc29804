package com.welvitec.ttslenterprise.common;

/**
 * Callback for a city picked in the city grid, given as city id, name and parent id.
 */
public interface CityPickListener {
    void onCitySelected(String cId, String cName, String pId);
}
