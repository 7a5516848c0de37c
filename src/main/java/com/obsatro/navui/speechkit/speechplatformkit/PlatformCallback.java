package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Interface for a callback request from the platform to the controller.
 */
public interface PlatformCallback {
    /**
     * Invoked by the platform to notify that it is paused.
     */
    void onPause();

    /**
     * Invoked by the platform to indicate an error.
     */
    void onError();
}
