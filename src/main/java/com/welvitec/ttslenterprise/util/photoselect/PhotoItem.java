package com.welvitec.ttslenterprise.util.photoselect;

/**
 * Instances live in the cached albums, so the selected flag carries across screens until it is
 * cleared.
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
