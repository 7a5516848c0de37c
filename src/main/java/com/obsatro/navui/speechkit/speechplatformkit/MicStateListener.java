/*
 * Receives microphone open and close events and volume level updates.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Notifies audio state events.
 */
public interface MicStateListener {
    void notifyMicOpened();

    void volumeUpdate(int level);

    void notifyMicClosed();
}
