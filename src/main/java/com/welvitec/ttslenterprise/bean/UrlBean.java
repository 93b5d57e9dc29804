/*
 * Keeps the API base address and the photo-upload address in static fields, so one setter call
 * changes the value that every later getter caller in the process sees.
 */
package com.welvitec.ttslenterprise.bean;

public class UrlBean {
    private static String baseUrl = "http://webapi.freight.example";
    private static String photoUploadUrl = "http://photoUP.freight.example";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        UrlBean.baseUrl = baseUrl;
    }

    public static String getPhotoUploadUrl() {
        return photoUploadUrl;
    }

    public static void setPhotoUploadUrl(String photoUploadUrl) {
        UrlBean.photoUploadUrl = photoUploadUrl;
    }
}
