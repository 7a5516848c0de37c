/*
 * Reports and sets the volume of the platform music stream as a percent from 0 to 100, rounding to
 * the nearest step in both directions. It also relays the platform's volume broadcasts to the
 * registered listeners. The first registered listener registers the broadcast receiver. Removing
 * the last listener unregisters it through release(), and receiverRegistered keeps both steps from
 * repeating. Muting changes the stream and also writes the muted flag to the settings.
 */
package com.obsatro.navui.stocksystemport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemVolumeManager;

import java.util.concurrent.CopyOnWriteArrayList;
import com.obsatro.navui.systemport.SystemVolumeManager$SystemVolumeChangeListener;

/**
 * The volume of the music stream, which the application plays its audio on, in percent of its
 * maximum. Its mute is kept in the setting that the prompts and the main menu read.
 */
public class StockVolumeManager implements SystemVolumeManager {

    /** The broadcast of the platform when the volume of a stream changed. */
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private final Context context;
    private final AudioManager audioManager;
    private final SystemSettings settings;
    /**
     * A copy-on-write list lets onReceive iterate while listeners are added or removed, without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<SystemVolumeManager$SystemVolumeChangeListener> listeners =
            new CopyOnWriteArrayList<SystemVolumeManager$SystemVolumeChangeListener>();
    private boolean receiverRegistered;

    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            // The intent's extras are not read, so each broadcast reports the current music
            // percent, whichever stream changed, and the volume is read once for all listeners.
            final int volume = getVolume();
            for (final SystemVolumeManager$SystemVolumeChangeListener listener : listeners) {
                listener.onSystemVolumeChanged(volume);
            }
        }
    };

    public StockVolumeManager(final Context context, final SystemSettings settings) {
        this.context = context;
        this.settings = settings;
        // The AudioManager is looked up once here and reused by each call.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public int getVolume() {
        final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Rounds to the nearest percent by adding half of max before dividing; with max 15 and
        // volume 7, (700 + 7) / 15 = 47. A max of 0 or less returns 0 rather than dividing by
        // zero.
        return (max > 0) ? (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 + max / 2) / max : 0;
    }

    @Override
    public void setVolume(final int percentage) {
        // Out-of-range input is clamped, so -5 sets 0 and 130 sets the maximum.
        final int clamped = Math.max(0, Math.min(100, percentage));
        final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Rounds to the nearest step; 50 percent with max 15 gives (750 + 50) / 100 = 8. Flags 0
        // shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (clamped * max + 50) / 100, 0);
    }

    @Override
    public boolean isMuted() {
        return audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void mute() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        // The settings flag is written after the stream change, and its boolean result is not
        // checked.
        settings.putBoolean("com.obsatro.navui.setting.audio.output.muted", true);
    }

    @Override
    public void unmute() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        settings.putBoolean("com.obsatro.navui.setting.audio.output.muted", false);
    }

    @Override
    public void registerVolumeChangeListener(final SystemVolumeManager$SystemVolumeChangeListener listener) {
        // A listener registered twice is stored once, so a single unregister removes it.
        listeners.addIfAbsent(listener);
        if (!receiverRegistered) {
            receiverRegistered = true;
            context.registerReceiver(volumeReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
        }
    }

    @Override
    public void unregisterVolumeChangeListener(final SystemVolumeManager$SystemVolumeChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // Releasing only when the list is empty keeps the receiver alive for the remaining
            // listeners.
            release();
        }
    }

    /**
     * Stop listening to the volume changes.
     */
    final void release() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so the flag guards this call.
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(volumeReceiver);
        }
    }
}
