package com.welvitec.ttslenterprise.common;

/**
 * Receives the id and display name of a region the user chose.
 */
public interface RegionSelectListener{
    void onRegionSelected(String id, String name);
}
