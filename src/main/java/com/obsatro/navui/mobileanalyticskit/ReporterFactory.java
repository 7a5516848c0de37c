/*
 * Builds a new reporter for each request, choosing the class from the given ReporterType.
 * ANALYTICS gets a GoogleAnalyticsReporter that shares the caller's SupportedPropertiesManager,
 * ADJUST gets an AdjustEventReporter with no arguments, and every other type yields null. The
 * factory holds no state apart from that manager.
 */
package com.obsatro.navui.mobileanalyticskit;

import com.obsatro.navui.adjust.AdjustEventReporter;
import com.obsatro.navui.googleanalytics.GoogleAnalyticsReporter;
import com.obsatro.navui.mobileanalyticskit.Reporter.ReporterType;
import com.obsatro.navui.mobileanalyticskit.properties.SupportedPropertiesManager;

public class ReporterFactory {
    private final SupportedPropertiesManager propertiesManager;

    public ReporterFactory(SupportedPropertiesManager propertiesManager) {
        this.propertiesManager = propertiesManager;
    }

    public Reporter getReporter(ReporterType type) {
        Reporter reporter = null;
        switch (type) {
            case ANALYTICS:
                reporter = new GoogleAnalyticsReporter(propertiesManager);
                break;
            case ADJUST:
                reporter = new AdjustEventReporter();
                break;
            default:
                reporter = null;
                break;
        }
        return reporter;
    }
}
