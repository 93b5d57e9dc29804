/*
 * Holds five public search values with preset defaults and copies them through a Parcel in
 * declaration order.
 */
package com.welvitec.ttslenterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExactSearchCarBean implements Parcelable {
    /**
     * 车牌号
     */
    public String carNo = "";
    /**
     * 所在区域
     */
    public String carLocation = "0";
    /**
     * 目的区域
     */
    public String carDestination = "0";
    /**
     * 车辆类型
     */
    public String carType = "0";
    /**
     * 车辆长度
     */
    public String carLength = "0";

    /**
     * Keeps the field initialisers: carNo starts empty and the other four start as "0".
     */
    public ExactSearchCarBean() {
    }

    /**
     * Values read here replace the defaults; a field written as null comes back null, not "0".
     */
    protected ExactSearchCarBean(Parcel in) {
        carNo = in.readString();
        carLocation = in.readString();
        carDestination = in.readString();
        carType = in.readString();
        carLength = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ExactSearchCarBean createFromParcel(Parcel in) {
            return new ExactSearchCarBean(in);
        }

        @Override
        public ExactSearchCarBean[] newArray(int size) {
            return new ExactSearchCarBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Only strings are written, so there is no file-descriptor flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay carNo, carLocation, carDestination, carType, carLength to match the
        // constructor above.
        dest.writeString(carNo);
        dest.writeString(carLocation);
        dest.writeString(carDestination);
        dest.writeString(carType);
        dest.writeString(carLength);
    }
}
