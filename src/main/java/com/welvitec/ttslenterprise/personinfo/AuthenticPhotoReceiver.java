/*
 * Listens for the broadcast sent when a single photo has been picked. If the request came from the
 * authentication screen, it passes the path of each selected photo to that screen's showPhoto.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitec.ttslenterprise.util.photoselect.PhotoAlbumHelper;
import com.welvitec.ttslenterprise.util.photoselect.PhotoItem;

import java.util.List;

class AuthenticPhotoReceiver extends BroadcastReceiver {
	final AuthenticActivity activity;
	AuthenticPhotoReceiver(AuthenticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if("SINGLE_SELECT_OK".equals(intent.getAction())) {
			String requester = intent.getStringExtra("flag");
    		// The flag extra filters out selections with the same action that were made for other
    		// screens.
    		if("AuthenticActivity".equals(requester)) {
    			List<PhotoItem> list = PhotoAlbumHelper.getSelectedPhotos();
    			int size = list.size();
                for(int i = 0; i < size; i++) {
                	PhotoItem item = list.get(i);
                	activity.showPhoto(item.getPath());
                }
    		}
		}
	}
}
