package com.obsatro.navui.mobileappkit.analytics;

import com.obsatro.navui.analyticskit.AnalyticsContext;

/**
 * This class reports possible issues that occurred while executing the workflows.
 */
class BaseStartupIssueReporter implements StartupIssueReporter {

    private final AnalyticsContext analyticsContext;

    /**
     * Instantiates a new base issue reporter.
     *
     * @param analyticsContext   the AnalyticsContext
     */
    BaseStartupIssueReporter(final AnalyticsContext analyticsContext) { 
        this.analyticsContext = analyticsContext;
    }

    @Override
    public final void report(final String action, final String label, final Long value) {
        // All events from subclasses go under the fixed "Startup issues" category. The value may
        // be null, as it is for plain timeouts.
        analyticsContext.sendEvent("Startup issues", action, label, value);
    }
}
