package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Controller that allows for registration and unregistration of mic state listeners.
 */
public interface MicStateController {

    /**
     * Pairs with removeMicStateListener; remove each listener that was added here.
     */
    void addMicStateListener(MicStateListener micStateListener);

    void removeMicStateListener(MicStateListener micStateListener);
}
