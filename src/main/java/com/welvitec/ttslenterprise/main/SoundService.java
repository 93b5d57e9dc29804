/*
 * Started service that plays the raw "start" sound each time it is started, unless the ringer is
 * silent or the phone is ringing. onBind returns null, so it cannot be bound. Playback end is
 * handled by SoundCompletionListener, which receives this service.
 */
package com.welvitec.ttslenterprise.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.welvitec.ttslenterprise.R;

public class SoundService extends Service {
    MediaPlayer mediaPlayer;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //获取音频管理器
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //判断当前模式，如果当前是静音模式或正在响铃，就不播放声音
        if((audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT  //静音模式
            || audioManager.getMode() == AudioManager.MODE_RINGTONE)  //响铃中
            ){
            // A silent ringer or a ringing phone stops the service without creating a player.
            stopSelf();
        }else {

            mediaPlayer = MediaPlayer.create(this, R.raw.start);
            // MediaPlayer.create returns null when it cannot prepare the resource, so creation is
            // tried a second time; if it is still null, the service stops itself.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.start);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
            } else {
                stopSelf();
            }
        }


        // The isPlaying check keeps a player that is already playing from being started again.
        if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }

        return super.onStartCommand(intent, flags, startId);

    }


}
