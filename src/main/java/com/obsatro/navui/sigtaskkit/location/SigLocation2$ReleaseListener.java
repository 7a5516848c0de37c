package com.obsatro.navui.sigtaskkit.location;

/**
 * Listeners are registered per location through addReleaseListener, which forwards to the
 * location's provider.
 */
public interface SigLocation2$ReleaseListener {
    /**
     * Notifies an interested party that the location is being released from memory.
     *
     * @param location    The location that is being released.
     * @param wasDeleted  If it was a deleted location.
     */
    void onRelease(SigLocation2 location, boolean wasDeleted);
}
