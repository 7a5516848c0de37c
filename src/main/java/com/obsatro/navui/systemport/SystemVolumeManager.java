package com.obsatro.navui.systemport;

/**
 * The volume of the audio output of the application, in percent of the maximum.
 */
public interface SystemVolumeManager {

    /** @return The volume in percent. */
    int getVolume();

    /** @param percentage The volume in percent. */
    void setVolume(int percentage);

    boolean isMuted();

    void mute();

    void unmute();

    void registerVolumeChangeListener(SystemVolumeManager$SystemVolumeChangeListener listener);

    void unregisterVolumeChangeListener(SystemVolumeManager$SystemVolumeChangeListener listener);
}
