package com.obsatro.navui.appkit.events;

/**
 * Requests the map update to be skipped
 */
public class ScreenEvents$SkipMapUpdate {
    /**
     * Set once at construction: true when the update is skipped only this time.
     */
    private final boolean oneTimeOnly;

    /**
     * @param oneTimeOnly whether the update is skipped only this one time.
     */
    public ScreenEvents$SkipMapUpdate(boolean oneTimeOnly) {
        this.oneTimeOnly = oneTimeOnly;
    }

    public boolean isOneTimeOnly() {
        return oneTimeOnly;
    }
}
