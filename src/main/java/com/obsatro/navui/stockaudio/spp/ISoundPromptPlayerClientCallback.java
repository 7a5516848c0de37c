package com.obsatro.navui.stockaudio.spp;

/**
 * Interface for clients of the sound prompt player.
 */
public interface ISoundPromptPlayerClientCallback {

    /**
     * Notify listeners that the requested media has started playing
     */
    void started(int jobId);

    /**
     * Notify listeners that the requested media has stopped playing
     */
    void stopped(int jobId);

    /**
     * Notify listeners that the requested media has been aborted
     */
    void aborted(int jobId);

    /**
     * Notify listeners that the requested media has been interrupted
     */
    void interrupted(int jobId);

    /**
     * Called when the service is connected
     */
    void serviceConnected();

    /**
     * Called when the service is disconnected
     */
    void serviceDisconnected();
}
