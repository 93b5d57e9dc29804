/*
 * Twelve String fields that can be passed as a Parcelable. writeToParcel emits them in declaration
 * order, and the protected constructor, called by CREATOR, reads them back in the same order, so
 * the two lists form one wire format. The no-argument constructor plus the setters build an
 * instance without a Parcel.
 */
package com.welvitec.ttslenterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsRecordBean implements Parcelable {

    private String fc;
    private String fcna;
    private String tc;
    private String tcna;
    private String vl;
    private String vlna;
    private String vt;
    private String vtna;
    private String gd;
    private String wt;
    private String pr;
    private String ut;

    /**
     * Leaves all twelve fields null until the setters run.
     */
    public GoodsRecordBean() {
    }

    /**
     * The field order here must equal the writeString order at the bottom. Every entry is a
     * String, so a mismatch produces no error, only values in the wrong fields, such as wt showing
     * pr's value.
     */
    protected GoodsRecordBean(Parcel in) {
        fc = in.readString();
        fcna = in.readString();
        tc = in.readString();
        tcna = in.readString();
        vl = in.readString();
        vlna = in.readString();
        vt = in.readString();
        vtna = in.readString();
        gd = in.readString();
        wt = in.readString();
        pr = in.readString();
        ut = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public GoodsRecordBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor so all reading logic sits in one place.
            return new GoodsRecordBean(in);
        }

        @Override
        public GoodsRecordBean[] newArray(int size) {
            // Only allocates; every slot starts as null.
            return new GoodsRecordBean[size];
        }
    };

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getFcna() {
        return fcna;
    }

    public void setFcna(String fcna) {
        this.fcna = fcna;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getTcna() {
        return tcna;
    }

    public void setTcna(String tcna) {
        this.tcna = tcna;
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

    public String getGd() {
        return gd;
    }

    public void setGd(String gd) {
        this.gd = gd;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    @Override
    public int describeContents() {
        // All fields are Strings, so there is no file descriptor to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as a null marker and read back as null, so unset values survive
        // a round trip.
        dest.writeString(fc);
        dest.writeString(fcna);
        dest.writeString(tc);
        dest.writeString(tcna);
        dest.writeString(vl);
        dest.writeString(vlna);
        dest.writeString(vt);
        dest.writeString(vtna);
        dest.writeString(gd);
        dest.writeString(wt);
        dest.writeString(pr);
        dest.writeString(ut);
    }
}
