/*
 * Starts SoundService directly with an intent. It checks that the service plays the start sound
 * once and then stops itself, or stops at once without a player when the ringer is silent. start
 * runs create and one start command and returns the service, whose mediaPlayer field the tests
 * read.
 */
package com.welvitec.ttslenterprise.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.welvitec.ttslenterprise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** Issue 9, job 9: SoundService, started by an intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceJobTest {

    private static SoundService start() {
        // startCommand with flags 0 and start id 1 stands for a single start request.
        return Robolectric.buildService(SoundService.class,
                new Intent(RuntimeEnvironment.getApplication(), SoundService.class)).create().startCommand(0, 1).get();
    }

    @Test
    public void playsTheStartSoundThenStops() {
        // The device's media stack: any source plays for 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        SoundService service = start();
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://" + service.getPackageName() + "/" + R.raw.start), shadowOf(service.mediaPlayer).getDataSource());
        // Idling 500 ms passes the 400 ms length set above, so completion runs: the player ends
        // released, in the END state, and the service has stopped itself.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void silentRingerPlaysNothing() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SoundService service = start();
        // In silent mode no player is ever created, yet the service still stops itself.
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
