/*
 * Holds one record of 27 String properties, each reached only through its own getter and setter
 * pair. Nothing is computed, checked or converted: a setter stores its argument as given and the
 * matching getter returns it. Fields start as null, so callers read null for anything not yet set.
 * There is no equals or hashCode, so two instances with identical values are still unequal in sets
 * and maps.
 */
package com.welvitec.ttslenterprise.bean;

public class CarBean {

    /**
     * Every value is kept as text, including times, distance, price and the is-prefixed flags, so
     * parsing it into a number or boolean is left to the caller.
     */
    private String tp;
    private String fc;
    private String tc;
    private String addr;
    private String phone;
    private String contactName;
    private String backTime;
    private String updateTime;
    /**
     * Distance and price stay strings, so comparing them as text puts "10" before "9"; convert
     * them before sorting or summing.
     */
    private String distance;
    private String note;
    private String prc;
    private String num;
    private String vType;
    private String vLength;
    private String dlna;
    private String dlid;
    private String evid;
    private String did;
    private String waithid;
    private String vid;
    /**
     * The is-prefixed fields are Strings, not booleans, which is why their getters are named
     * getIsX rather than isX.
     */
    private String isCop;
    private String vno;
    private String aghour;
    private String isEnsure;
    private String isContact;
    private String isAuth;

    /**
     * Kept apart from the other fields but handled the same way: a plain getter and setter and no
     * default.
     */
    private String corpna;

    /**
     * Returns null when setIsAuth was never called; there is no fallback value.
     */
    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }


    public String getWaithid() {
        return waithid;
    }

    public void setWaithid(String waithid) {
        this.waithid = waithid;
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

    public String getVid() {
        return vid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getIsCop() {
        return isCop;
    }

    public void setIsCop(String isCop) {
        this.isCop = isCop;
    }

    /**
     * The lower-case v after get keeps this accessor paired with the field vType; under JavaBeans
     * introspection, getVType would yield the property name VType instead.
     */
    public String getvType() {
        return vType;
    }

    public void setvType(String vType) {
        this.vType = vType;
    }

    /**
     * The same naming rule as getvType applies to the vLength pair.
     */
    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVno() {
        return vno;
    }

    public void setVno(String vno) {
        this.vno = vno;
    }

    public String getDlid() {
        return dlid;
    }

    public void setDlid(String dlid) {
        this.dlid = dlid;
    }

    public String getAghour() {
        return aghour;
    }

    public void setAghour(String aghour) {
        this.aghour = aghour;
    }

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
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

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCorpna() {
        return corpna;
    }

    public void setCorpna(String corpna) {
        this.corpna = corpna;
    }
}
