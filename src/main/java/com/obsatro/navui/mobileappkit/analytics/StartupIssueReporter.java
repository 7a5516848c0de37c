package com.obsatro.navui.mobileappkit.analytics;

/**
 * This class is responsible for reporting possible issues that occurred while executing the workflows to analytics
 */
public interface StartupIssueReporter {

    /**
     * Reports the specified parameters of an event categorised under 'Startup issues'.
     * To be used to report possible issues that occur while executing the workflows.
     *
     * @param actionString the action of the event
     * @param labelString the label of the event
     * @param valueLong the value of the event, may be <code>null</code>
     */
    void report(final String actionString, final String labelString, final Long valueLong);

}
