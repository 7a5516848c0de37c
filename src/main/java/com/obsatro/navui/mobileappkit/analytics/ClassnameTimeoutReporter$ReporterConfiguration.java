/*
 * Carries the analytics context and the two action names used by ClassnameTimeoutReporter; its
 * package-private fields are filled by ReporterConfigurationBuilder.create(), which checks each
 * with requireNonNull first, so a built instance has all three set.
 */
package com.obsatro.navui.mobileappkit.analytics;

import com.obsatro.navui.analyticskit.AnalyticsContext;

/**
 * This class holds the configuration values of the {@link ClassnameTimeoutReporter}
 */
public class ClassnameTimeoutReporter$ReporterConfiguration {

    AnalyticsContext analyticsContext;
    String timeoutAction;
    String finishedAfterTimeoutAction;

    ClassnameTimeoutReporter$ReporterConfiguration() { }

    public AnalyticsContext getAnalyticsContext() { return analyticsContext; }
    public String getTimeoutAction() { return timeoutAction; }
    public String getFinishedAfterTimeoutAction() { return finishedAfterTimeoutAction; }

    /**
     * Throws a NullPointerException with no message on null, and otherwise does nothing.
     */
    static void requireNonNull(final Object object){
        if(object == null){
            throw new NullPointerException();
        }
    }

}
