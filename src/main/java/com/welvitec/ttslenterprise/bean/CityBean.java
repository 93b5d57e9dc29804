/*
 * A plain holder with no logic. RegionData builds these for provinces, cities and recent cities
 * through its newCity helper, which sets id, name and fId but never show.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * One region in the pickers: a province, city or county. fId is the parent's id, and show is the
 * full label a picked county hands back (e.g. "杭州西湖区").
 */
public class CityBean {

    private String id;
    private String name;
    /**
     * For a hot province's city this equals id. For a city from RegionData.loadCities it is the
     * province id passed in.
     */
    private String fId;
    private String show;

    public CityBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
