/*
 * A plain holder. RegionData.loadProvinces fills the id and name from its province JSON and leaves
 * checked false.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * One row of the province grid in ProvinceSelectActivity.
 */
public class ProvinceBean {

    private String provinceId;
    private String provinceName;
    /**
     * Only a setter exists. loadProvinces sets it to false for every row, which is also the
     * field's default.
     */
    private boolean checked;

    public ProvinceBean() {
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
