/*
 * A plain holder with no logic that carries what one share needs. Nothing here checks for null, so
 * a field left unset reads back as null.
 */
package com.welvitec.ttslenterprise.bean;

import java.util.ArrayList;

/**
 * What a share sends: title, text, the link opened and the picture URLs.
 */
public class ShareBean {
    private String title;
    private String content;
    private String webUrl;
    /**
     * The list object itself is stored and returned, not copied, so changes made through either
     * reference show in the other.
     */
    private ArrayList<String> urlList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }
}
