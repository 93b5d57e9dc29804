/*
 * Holds 19 String properties, each with a plain getter and setter and nothing else. Values start
 * as null, are stored exactly as passed and are never parsed.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * There is no equals or hashCode, so instances with equal values stay distinct in collections.
 */
public class MatchGoodsBean {

    private String fc;
    private String tc;
    /**
     * wt and prc are text, so adding or comparing them needs parsing first; as strings, "9" sorts
     * after "10".
     */
    private String wt;
    private String prc;
    private String vt;
    private String vl;
    private String gn;
    private String rqid;
    /**
     * isct and isgt are Strings, not booleans, so checks on them compare text.
     */
    private String isct;
    /**
     * Both times, loadtm and ctm, are text with no enforced format.
     */
    private String loadtm;


    private String tp;
    private String cpn;
    private String cn;
    private String p;
    private String ctm;
    private String isgt;
    private String rk;
    private String evid;
    /**
     * ginfo is a single String; any structure inside it is not parsed here.
     */
    private String ginfo;



    /**
     * The accessors follow a different order from the fields; each getter returns its own field
     * unchanged.
     */
    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getRqid() {
        return rqid;
    }

    public void setRqid(String rqid) {
        this.rqid = rqid;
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

    /**
     * Returns null if setGinfo was never called.
     */
    public String getGinfo() {
        return ginfo;
    }

    public void setGinfo(String ginfo) {
        this.ginfo = ginfo;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getCpn() {
        return cpn;
    }

    public void setCpn(String cpn) {
        this.cpn = cpn;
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

    public String getCtm() {
        return ctm;
    }

    public void setCtm(String ctm) {
        this.ctm = ctm;
    }

    public String getLoadtm() {
        return loadtm;
    }

    public void setLoadtm(String loadtm) {
        this.loadtm = loadtm;
    }

    public String getIsgt() {
        return isgt;
    }

    public void setIsgt(String isgt) {
        this.isgt = isgt;
    }

    public String getIsct() {
        return isct;
    }

    public void setIsct(String isct) {
        this.isct = isct;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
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

    public String getEvid() {
        return evid;
    }

    /**
     * Stores the argument as given; null is accepted.
     */
    public void setEvid(String evid) {
        this.evid = evid;
    }
}
