package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Definition for a listener that will receive microphone state related events.
 */
public interface MicrophoneStateListener {
    /**
     * Informs the listener that the microphone is opened.
     */
    void notifyMicOpened();

    /**
     * Informs the listener that the microphone is closed.
     */
    void notifyMicClosed();

    /**
     * Notifies about the microphone amplitude, i.e., the current volume level.
     * 
     * @param amplitude
     *            the current microphone amplitude
     */
    void volumeUpdate(int amplitude);
}
