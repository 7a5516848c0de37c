package com.obsatro.navui.speechengineport.v2;

/**
 * Interface definition for a speech engine microphone state listener object.
 */
public interface MicrophoneStateListener {

    /**
     * Notifies microphone is closed.
     */
    public void notifyMicClosed();

    /**
     * Notifies microphone is opened.
     */
    public void notifyMicOpened();

    /**
     * Updates volume level for speech engine.
     *
     * @param level
     *            The level to update engine volume to.
     */
    public void updateVolume(final int level);

}
