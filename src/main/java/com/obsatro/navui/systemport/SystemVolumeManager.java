package com.obsatro.navui.systemport;

/**
 * The volume of the audio output of the application, in percent of the maximum.
 */
public interface SystemVolumeManager {

    /**
     * Listener of the volume changes.
     */
    public interface SystemVolumeChangeListener {

        /**
         * @param percentage The new volume in percent.
         */
        void onSystemVolumeChanged(int percentage);
    }

    /** @return The volume in percent. */
    int getVolume();

    /** @param percentage The volume in percent. */
    void setVolume(int percentage);

    boolean isMuted();

    void mute();

    void unmute();

    void registerVolumeChangeListener(SystemVolumeChangeListener listener);

    void unregisterVolumeChangeListener(SystemVolumeChangeListener listener);
}
