/*
 * Called by AlbumClickListener after PhotoSelectDialog closes on an album tap.
 */
package com.welvitec.ttslenterprise.dialog;

/**
 * 从相册获取图片监听
 */
public interface OnAlbumSelectListener {
    void onSelected();
}
