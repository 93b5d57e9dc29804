/*
 * Holds one record of eight String fields plus a boolean match flag, each with a plain getter and
 * setter and no validation or conversion.
 */
package com.welvitec.ttslenterprise.bean;

public class RequestBillBean {
    private String id;
    private String tp;
    private String tent;
    private String brnum;
    private String ctime;
    private String fc;
    private String tc;
    private String dlid;
    /**
     * This is a primitive boolean, so it starts as false and can never be null, unlike the String
     * fields, which start as null.
     */
    private boolean hasMatch;

    /**
     * The isHasMatch and setHasMatch pair lets JavaBeans introspection see a boolean property
     * named hasMatch; renaming either method breaks that pairing.
     */
    public boolean isHasMatch() {
        return hasMatch;
    }

    public void setHasMatch(boolean hasMatch) {
        this.hasMatch = hasMatch;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getTent() {
        return tent;
    }

    public void setTent(String tent) {
        this.tent = tent;
    }

    public String getBrnum() {
        return brnum;
    }

    public void setBrnum(String brnum) {
        this.brnum = brnum;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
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

    public String getDlid() {
        return dlid;
    }

    public void setDlid(String dlid) {
        this.dlid = dlid;
    }
}
