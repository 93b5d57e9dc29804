/*
 * A plain holder with no logic. Every value stays a string exactly as received, and nothing here
 * parses, checks or defaults it. A key missing from the JSON therefore leaves its field null, and
 * readers must allow for that.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * One row of the vehicle-use records (/My/GetE6VehicleOrders), parsed by fastjson. status "1"/"2"
 * is open, "3" done, "4" to "6" stopped; cid and cstatus mark a complaint, isev an evaluation.
 */
public class CarUseRecordBean {
    private String oid;
    private String shipno;
    /**
     * Kept as received text, so any arithmetic needs the reader to parse it first.
     */
    private String price;
    private String fc;
    private String tc;
    private String vno;
    private String stm;
    private String etm;
    /**
     * Held as text, so comparisons must use string values such as "3" rather than numbers. It is
     * null when the key is absent.
     */
    private String status;
    /**
     * A non-null value marks the row as complained about, and cstatus then carries that
     * complaint's state.
     */
    private String cid;
    private String cstatus;
    /**
     * Only a setter exists, which is enough for fastjson to fill the field from JSON.
     */
    private String isev;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getShipno() {
        return shipno;
    }

    public void setShipno(String shipno) {
        this.shipno = shipno;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getVno() {
        return vno;
    }

    public void setVno(String vno) {
        this.vno = vno;
    }

    public String getStm() {
        return stm;
    }

    public void setStm(String stm) {
        this.stm = stm;
    }

    public String getEtm() {
        return etm;
    }

    public void setEtm(String etm) {
        this.etm = etm;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCstatus() {
        return cstatus;
    }

    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    public void setIsev(String isev) {
        this.isev = isev;
    }
}
