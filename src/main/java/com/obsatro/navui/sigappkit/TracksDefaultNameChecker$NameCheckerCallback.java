package com.obsatro.navui.sigappkit;

/**
 * Called from processRemainingTracks after every track is handled and the tasks are released.
 */
public interface TracksDefaultNameChecker$NameCheckerCallback {
    /**
     * The check completed, all tracks considered.
     */
    void onCheckCompleted();
}
