package com.welvitec.ttslenterprise.util.photoselect;

/**
 * Instances live in the albums of one gallery query, so the selected flag lasts until it is cleared
 * or the gallery is read again.
 */
public class PhotoItem {

    private int photoId;

    private boolean selected;

    private String path;

    public PhotoItem(int id, String path) {
        this.photoId = id;
        this.selected = false;
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
