/*
 * Holds 19 String properties, each with a plain getter and setter, and nothing else. Values are
 * stored exactly as passed and start as null. Unlike the record beans, it does not implement
 * Parcelable, so it has no Parcel support of its own.
 */
package com.welvitec.ttslenterprise.bean;

public class GoodsBean {

    /**
     * Declared first but has no behaviour of its own; like the rest, it is null until setRqid
     * runs.
     */
    private String rqid;


    private String tp;
    private String fc;
    private String tc;
    private String gn;


    private String vType;
    private String vLength;
    /**
     * Both times are text and no format is enforced, so ordering by them works only if the stored
     * strings share one sortable layout.
     */
    private String loadtm;
    private String pubtm;

    private String copna;
    /**
     * Price is text, so both an empty string and null are accepted, and arithmetic needs parsing
     * first; for example, "12.5" must be converted before adding.
     */
    private String price;


    private String contactName;
    private String phone;
    private String dlna;
    private String dlid;
    private String evid;
    /**
     * These flags are Strings, read through getIsContact and getIsEnsure rather than boolean isX
     * methods.
     */
    private String isContact;
    private String isEnsure;


    private String gw;



    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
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

    public String getIsEnsure() {
        return isEnsure;
    }

    public void setIsEnsure(String isEnsure) {
        this.isEnsure = isEnsure;
    }

    public String getIsContact() {
        return isContact;
    }

    public void setIsContact(String isContact) {
        this.isContact = isContact;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    /**
     * The lower-case v keeps this accessor paired with the field vType under JavaBeans naming;
     * getVType would imply a property named VType.
     */
    public String getvType() {
        return vType;
    }

    public void setvType(String vType) {
        this.vType = vType;
    }

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public String getLoadtm() {
        return loadtm;
    }

    public void setLoadtm(String loadtm) {
        this.loadtm = loadtm;
    }

    public String getPubtm() {
        return pubtm;
    }

    public void setPubtm(String pubtm) {
        this.pubtm = pubtm;
    }

    public String getCopna() {
        return copna;
    }

    public void setCopna(String copna) {
        this.copna = copna;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDlid() {
        return dlid;
    }

    public void setDlid(String dlid) {
        this.dlid = dlid;
    }

    public String getDlna() {
        return dlna;
    }

    public void setDlna(String dlna) {
        this.dlna = dlna;
    }

    public String getEvid() {
        return evid;
    }

    public void setEvid(String evid) {
        this.evid = evid;
    }
}
