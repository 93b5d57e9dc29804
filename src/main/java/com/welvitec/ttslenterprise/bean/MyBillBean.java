/*
 * Holds one record of seventeen String fields as a mutable JavaBean: each field has a plain getter
 * and setter and there is no other behaviour. Nothing is validated, trimmed or converted, and no
 * constructor sets defaults, so every getter returns null until its setter has run.
 */
package com.welvitec.ttslenterprise.bean;

public class MyBillBean {
    private String rqid;

    private String oid;
    private String fc;
    private String tc;
    private String vno;
    private String dna;
    private String p;
    private String addr;
    /**
     * loctm, stm and etm are raw text. No format is checked, and no order between stm and etm is
     * enforced here.
     */
    private String loctm;
    private String stm;
    private String etm;
    private String status;
    /**
     * iscp, and iscphr further down, hold their values as text rather than boolean, so callers
     * must compare the strings themselves and handle null.
     */
    private String iscp;
    /**
     * prc is kept as a String, so any arithmetic needs parsing by the caller, which must cope with
     * null or non-numeric text.
     */
    private String prc;
    private String shipno;  //物流单号
    private String rvs;
    private String iscphr;

    public String getRqid() {
        return rqid;
    }

    /**
     * Setters store the argument as given, including null or an empty string, and replace the old
     * value without any check.
     */
    public void setRqid(String rqid) {
        this.rqid = rqid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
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

    public String getDna() {
        return dna;
    }

    public void setDna(String dna) {
        this.dna = dna;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLoctm() {
        return loctm;
    }

    public void setLoctm(String loctm) {
        this.loctm = loctm;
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

    public String getIscp() {
        return iscp;
    }

    public void setIscp(String iscp) {
        this.iscp = iscp;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public String getShipno() {
        return shipno;
    }

    public void setShipno(String shipno) {
        this.shipno = shipno;
    }

    public String getRvs() {
        return rvs;
    }

    public void setRvs(String rvs) {
        this.rvs = rvs;
    }

    public String getIscphr() {
        return iscphr;
    }

    public void setIscphr(String iscphr) {
        this.iscphr = iscphr;
    }
}
