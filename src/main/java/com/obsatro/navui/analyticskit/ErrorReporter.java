package com.obsatro.navui.analyticskit;

/**
 * Interface allowing for error and event reporting.
 */
public interface ErrorReporter {

    /**
     * Report an error via the AnalyticsContext of the NavUI framework.
     * 
     * @param errorName Name of the error reported.
     * @param errorString String containing information about the error.
     * @param errorValue Value representing the error occurrence.
     */
    void reportError(String errorName, String errorString, long errorValue);

    /**
     * Report an event via the AnalyticsContext of the NavUI framework.
     * 
     * @param eventName Name of the event.
     * @param eventString String containing information about the event.
     * @param eventValue Value representing the event occurrence.
     */
    void reportEvent(String eventName, String eventString, long eventValue);
}
