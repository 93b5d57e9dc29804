/*
 * Holds one record of twelve String fields with plain getters and setters, plus a copy method that
 * overwrites every field of this instance from another one. No field is validated or converted,
 * and all are null until set or copied.
 */
package com.welvitec.ttslenterprise.bean;

public class SelectCarBean {
    private String vno;
    private String vl;
    private String vt;
    private String vtna;
    private String vid;
    private String addr;
    private String ingreturn;
    private String ingorder;
    private String type;
    private String id;
    private String fc;
    private String tc;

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

    public String getVtna() {
        return vtna;
    }

    public void setVtna(String vtna) {
        this.vtna = vtna;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getIngreturn() {
        return ingreturn;
    }

    public void setIngreturn(String ingreturn) {
        this.ingreturn = ingreturn;
    }

    public String getIngorder() {
        return ingorder;
    }

    public void setIngorder(String ingorder) {
        this.ingorder = ingorder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    //clone 单个对象
    public void clone(SelectCarBean selectCarBean){
        // This overloads rather than overrides Object.clone(): it takes a source, returns nothing
        // and fills the existing object instead of creating one. A null argument throws
        // NullPointerException here, before any field changes.
        this.vno = selectCarBean.vno;
        this.vl = selectCarBean.vl;
        this.vt = selectCarBean.vt;
        this.vtna = selectCarBean.vtna;
        this.vid = selectCarBean.vid;
        // Only references are copied. Strings are immutable, so a later setter call on either bean
        // replaces that bean's reference and leaves the other unchanged.
        this.addr = selectCarBean.addr;
        this.ingreturn = selectCarBean.ingreturn;
        this.ingorder = selectCarBean.ingorder;
        this.type = selectCarBean.type;
        this.id = selectCarBean.id;
        this.fc = selectCarBean.fc;
        // Every field is assigned in this list, so a field added to the class must be added here
        // too, or it keeps its old value after a copy.
        this.tc = selectCarBean.tc;
    }
}
