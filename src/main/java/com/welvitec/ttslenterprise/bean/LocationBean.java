/*
 * A plain holder for one fix, with every value kept as a string. Nothing here checks or converts
 * the fields, so an unset one reads back as null.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * The last location fix, as LocationService saves it and AppPreferences reads it back.
 */
public class LocationBean {
    private String cityName;
    /**
     * Latitude and longitude are held as text and must be parsed before any arithmetic.
     */
    private String lat;
    private String lon;
    private String location;
    private String time;
    private String type;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
