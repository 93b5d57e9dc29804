/*
 * Plain holder for one gallery album: its display name, a photo count kept as a decimal string,
 * the cover id and path, and a mutable photo list that callers fill through getPhotos().
 */
package com.welvitec.ttslenterprise.util.photoselect;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum {

    private String name;

    /**
     * Held as a string. The loader parses it and writes it back for each photo it adds.
     */
    private String count;

    private int coverId;

    private String coverPath;

    private List photos;

    public PhotoAlbum() {
        this.photos = new ArrayList();
    }

    public List getPhotos() {
        return photos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

}
