package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.systemport.SystemVolumeManager;
import com.obsatro.navui.util.Log;

public class VolumeController {

    private final SystemVolumeManager volumeManager;

    /**
     * 50 is only an initial value; the constructor overwrites it with the current system volume.
     */
    private int cachedVolume = 50;

    public VolumeController(final SystemVolumeManager volumeManager) {
        this.volumeManager = volumeManager;
        cacheVolume();
    }

    /**
     * Whether the system volume is muted.
     *
     * @return True when muted.
     */
    public boolean isMuted() {
        return volumeManager.isMuted();
    }

    /**
     * Replaces the level restored by handleAsrConversationFinished. The next
     * handleAsrConversationStarted overwrites it again.
     */
    public void setCachedVolume(final int cachedVolume) {
        this.cachedVolume = cachedVolume;
    }

    public int getCachedVolume() {
        if (Log.verboseEnabled) {
            new StringBuilder("getCachedVolume ").append(cachedVolume);
        }
        return cachedVolume;
    }

    public int getSystemVolume() {
        return volumeManager.getVolume();
    }

    /**
     * Called when ASR conversation started. Caches the current system volume and raises it to 50%
     * if it is at or below 20%.
     */
    public void handleAsrConversationStarted() {
        // The volume is cached before it is raised, so finishing restores the user's level and not
        // 50. For example, 15 is cached, raised to 50, then restored to 15. A volume of 30 is left
        // unchanged.
        cacheVolume();

        /* check whether the current volume level (in percentage) is at or below the threshold */
        if (volumeManager.getVolume() <= 20) {
            if (Log.verboseEnabled) {
                new StringBuilder("volume ").append(volumeManager.getVolume())
                    .append("% too low for ASR session, adjusting to 50%");
            }
            volumeManager.setVolume(50);
        }
    }

    /**
     * Called when ASR conversation finished and restores system volume.
     */
    public void handleAsrConversationFinished() {
        if (Log.verboseEnabled) {
            new StringBuilder("restoreCachedVolume ").append(cachedVolume);
        }
        // Restores the most recently cached value. Without a preceding conversation start, that is
        // the constructor-time volume or the value given to setCachedVolume.
        volumeManager.setVolume(cachedVolume);
    }

    private void cacheVolume() {
        cachedVolume = volumeManager.getVolume();
        if (Log.verboseEnabled) {
            new StringBuilder("cacheVolume ").append(cachedVolume);
        }
    }

}
