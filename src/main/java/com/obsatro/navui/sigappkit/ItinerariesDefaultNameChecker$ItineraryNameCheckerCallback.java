package com.obsatro.navui.sigappkit;

/**
 * Callback notified once all default itinerary names have been checked.
 */
public interface ItinerariesDefaultNameChecker$ItineraryNameCheckerCallback {
    /**
     * Called once after every pair has been processed and the storage task released. Failures of
     * single renames are not reported here.
     */
    void onCheckCompleted();
}
