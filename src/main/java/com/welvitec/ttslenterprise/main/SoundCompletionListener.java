/*
 * When playback ends, releases the MediaPlayer and stops the owning SoundService, so the service
 * lasts only as long as one sound.
 */
package com.welvitec.ttslenterprise.main;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class SoundCompletionListener implements OnCompletionListener {
	private SoundService service;
	SoundCompletionListener(SoundService service){
		this.service = service;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		service.stopSelf();
	}
}
