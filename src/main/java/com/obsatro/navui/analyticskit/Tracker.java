package com.obsatro.navui.analyticskit;

/**
 * This interface defines the methods analytics reporters implement.
 */
public interface Tracker {

    /**
     * Initialize the tracker for tracking.
     * 
     * @param analyticsContext the context to be used for tracking.
     */
    void startTracking(AnalyticsContext analyticsContext);

    /**
     * Teardown the tracker.
     */
    void stopTracking();
}
