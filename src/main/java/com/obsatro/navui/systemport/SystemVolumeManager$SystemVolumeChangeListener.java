package com.obsatro.navui.systemport;

/**
 * Listener of the volume changes.
 */
public interface SystemVolumeManager$SystemVolumeChangeListener {

    /**
     * @param percentage The new volume in percent.
     */
    void onSystemVolumeChanged(int percentage);
}
