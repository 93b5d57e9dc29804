/*
 * Carries 14 String fields that can cross Android component boundaries as a Parcelable.
 * writeToParcel appends the fields to a Parcel in one fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order to rebuild a copy with
 * equal values. The setters and the no-argument constructor let code fill the object directly
 * instead of from a Parcel.
 */
package com.welvitec.ttslenterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarsRecordBean implements Parcelable {

    private String type;
    private String id;
    private String fc;
    private String fcna;
    private String tc;
    private String tcna;
    private String vl;
    private String vlna;
    private String vt;
    private String vtna;
    private String prc;
    private String vno;
    private String ingreturn;
    private String ingorder;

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

    public String getPrc() {
        return prc;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public String getVno() {
        return vno;
    }

    public void setVno(String vno) {
        this.vno = vno;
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

    /**
     * Leaves every field null until a setter fills it.
     */
    public CarsRecordBean() {
    }


    /**
     * 类在尝试对象实例化的时候，必须要读取通过 CREATOR 的 Parcelable.Creator 接口的实例进行反序列化
     * 接口里面重写方法createFromParcel,传入Parcel对象,读取类中的字段,返回
     * <p>
     * newArray 创建一个类型为 T的长度为size的数组，仅一句话（return new T[size]）。
     * 供外部类反序列化本类数组使用
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CarsRecordBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so field reading stays in one place beside
            // the write order.
            return new CarsRecordBean(in);
        }

        @Override
        public CarsRecordBean[] newArray(int size) {
            // Only allocates; every element starts as null.
            return new CarsRecordBean[size];
        }
    };

    /**
     * 返回内容描述信息，通常情况下返回0，当Parcelable对象包括文件描述时，返回1
     */
    @Override
    public int describeContents() {
        // Every field is a String and none is a file descriptor, so no content flag needs to be
        // reported.
        return 0;
    }

    /**
     * 将类的数据写入外部提供的Parcel中，即序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 14 values are Strings, so a reorder here that is not mirrored in the constructor
        // throws nothing. The values just land silently in the wrong fields; for example, swapping
        // fc and fcna would show each one in the other's place. Add new fields at the same
        // position in both methods.
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(fc);
        dest.writeString(fcna);
        dest.writeString(tc);
        dest.writeString(tcna);
        dest.writeString(vl);
        dest.writeString(vlna);
        dest.writeString(vt);
        dest.writeString(vtna);
        dest.writeString(prc);
        dest.writeString(vno);
        // Null fields are fine: writeString records a null marker and readString returns null.
        dest.writeString(ingreturn);
        dest.writeString(ingorder);
    }

    /**
     * 传入次构造方法中的Parcel里面的数据
     * 反序列化,读取顺序必须与写入顺序吻合
     */
    protected CarsRecordBean(Parcel in) {
        // Reads exactly as many strings as writeToParcel wrote; reading one fewer or one more
        // would shift whatever the Parcel holds after this object.
        type = in.readString();
        id = in.readString();
        fc = in.readString();
        fcna = in.readString();
        tc = in.readString();
        tcna = in.readString();
        vl = in.readString();
        vlna = in.readString();
        vt = in.readString();
        vtna = in.readString();
        prc = in.readString();
        vno = in.readString();
        ingreturn = in.readString();
        ingorder = in.readString();
    }
}
