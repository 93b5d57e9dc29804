/*
 * Builds and shows a full-size drop-down popup listing the gallery albums beneath an anchor view.
 * Each show() inflates a fresh window, reloads the albums into the static list the adapter reads,
 * and makes a tap on the background dismiss it. getPopupWindow() returns null until show() has
 * run.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitec.ttslenterprise.R;

import java.util.List;

public class AlbumPopupWindow {

    Activity activity;

    PopupWindow popupWindow;

    /**
     * Overwritten with the helper's freshly read list on every show().
     */
    static List albums;

    public AlbumPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.window_photo_album_list, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here transparent, is set so the window can react to outside
        // touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout linearLayout = contentView.findViewById(R.id.linear_pop);
        ListView listView = contentView.findViewById(R.id.lv_album_list);
        linearLayout.setOnClickListener(new PopupBackgroundClickListener(this));
        // Must run before the adapter is attached, because the adapter takes its count and rows
        // from this static list.
        albums = PhotoAlbumHelper.loadAlbums(activity);
        listView.setAdapter(new AlbumListAdapter(this));
        popupWindow.showAsDropDown(anchor);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}
