/*
 * Reacts to the "change_album" broadcast by switching PhotoSingleSelectActivity to the album
 * PhotoAlbumHelper now holds as current. It drops the old selection, retitles the screen and
 * refills the grid from the new album's photos. Broadcasts with any other action are ignored.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

class SingleAlbumChangeReceiver extends BroadcastReceiver {

    final PhotoSingleSelectActivity activity;

    SingleAlbumChangeReceiver(PhotoSingleSelectActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if ("change_album".equals(intent.getAction())) {
            // Flags are cleared before the list, since the items cannot be reached through it
            // after clear().
            for (PhotoItem item : (List<PhotoItem>) activity.selectedPhotos) {
                item.setSelected(false);
            }
            activity.selectedPhotos.clear();
            // The album is read at the moment the broadcast arrives, so it follows whatever
            // PhotoAlbumHelper holds then.
            activity.currentAlbum = PhotoAlbumHelper.getCurrentAlbum();
            activity.titleText.setText(activity.currentAlbum.getName());
            // The list is refilled in place so notifyDataSetChanged shows the new album.
            activity.photoList.clear();
            activity.photoList.addAll(activity.currentAlbum.getPhotos());
            activity.gridAdapter.notifyDataSetChanged();
        }
    }

}
