/*
 * Holds 19 String properties, each with a plain getter and setter. Values are stored as given,
 * start as null and are never converted.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * There is no equals or hashCode, so two instances with the same values count as different, for
 * example in a HashSet.
 */
public class MatchCarsBean {

    /**
     * id is a String like every other field; nothing enforces that it is unique or present.
     */
    private String id;
    private String vno;
    private String vl;
    private String vt;
    private String btm;
    /**
     * dist and btm are text, so sorting on them compares characters and "100" sorts before "20".
     */
    private String dist;
    private String fc;
    private String tc;
    private String cn;
    private String p;
    /**
     * The four is-prefixed fields and ise6 are Strings, not booleans, so any check must compare
     * text rather than test a flag.
     */
    private String ismcall;
    private String isocall;
    private String isokcrop;
    private String isokvh;
    private String tp;
    private String did;
    private String vid;
    private String evid;
    private String ise6;

    /**
     * Returns null when setId was never called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVno() {
        return vno;
    }

    public void setVno(String vno) {
        this.vno = vno;
    }

    public String getVl() {
        return vl;
    }

    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getBtm() {
        return btm;
    }

    public void setBtm(String btm) {
        this.btm = btm;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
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

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getIsmcall() {
        return ismcall;
    }

    public void setIsmcall(String ismcall) {
        this.ismcall = ismcall;
    }

    public String getIsocall() {
        return isocall;
    }

    public void setIsocall(String isocall) {
        this.isocall = isocall;
    }

    public String getIsokcrop() {
        return isokcrop;
    }

    public void setIsokcrop(String isokcrop) {
        this.isokcrop = isokcrop;
    }

    public String getIsokvh() {
        return isokvh;
    }

    public void setIsokvh(String isokvh) {
        this.isokvh = isokvh;
    }

    /**
     * The accessors are not in field order; this pair belongs to the last field, ise6.
     */
    public String getIse6() {
        return ise6;
    }

    public void setIse6(String ise6) {
        this.ise6 = ise6;
    }

    public String getTp() {
        return tp;
    }

    /**
     * Stores its argument as is; both null and empty are accepted.
     */
    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getEvid() {
        return evid;
    }

    public void setEvid(String evid) {
        this.evid = evid;
    }
}
