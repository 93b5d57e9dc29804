/*
 * Holds one record of nineteen String fields as a mutable JavaBean, with a plain getter and setter
 * for each and no other methods. Every value, including ones used as flags or counts, is stored as
 * raw text without validation, and every getter returns null until its setter runs.
 */
package com.welvitec.ttslenterprise.bean;

public class WaiXieCarBean {
    /**
     * vno, vl, vt, vtna, vid, addr, ingreturn and ingorder share names with SelectCarBean's
     * fields. Neither class has a method that copies between the two types, so such a mapping must
     * be written field by field.
     */
    private String vno;
    private String vl;
    private String vlna;
    private String vt;
    private String vtna;
    private String ln;
    private String vid;
    private String did;
    private String dna;
    private String addrtm;
    private String addr;
    private String p;
    /**
     * istm, islbs and isauth are text, not booleans. Nothing here defines which strings count as
     * true, so callers compare them themselves and must handle null.
     */
    private String istm;
    private String dst;
    private String islbs;
    /**
     * ocount is a String too, so sorting or summing by it needs parsing; lexical order differs
     * from numeric order, for example "10" sorts before "9".
     */
    private String ocount;
    private String isauth;
    private String ingreturn;
    private String ingorder;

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

    public String getVlna() {
        return vlna;
    }

    public void setVlna(String vlna) {
        this.vlna = vlna;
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

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDna() {
        return dna;
    }

    public void setDna(String dna) {
        this.dna = dna;
    }

    public String getAddrtm() {
        return addrtm;
    }

    public void setAddrtm(String addrtm) {
        this.addrtm = addrtm;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getIstm() {
        return istm;
    }

    public void setIstm(String istm) {
        this.istm = istm;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public String getIslbs() {
        return islbs;
    }

    public void setIslbs(String islbs) {
        this.islbs = islbs;
    }

    public String getOcount() {
        return ocount;
    }

    public void setOcount(String ocount) {
        this.ocount = ocount;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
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
}
