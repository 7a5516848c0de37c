package com.obsatro.navui.mobileappkit.analytics;

import com.obsatro.navui.analyticskit.AnalyticsContext;

/**
 * This config builder creates a {@link ClassnameTimeoutReporter$ReporterConfiguration} that's used to configure {@link ClassnameTimeoutReporter}.
 */
public final class ClassnameTimeoutReporter$ReporterConfigurationBuilder {

    /**
     * These stay null until their setters are called. The setters accept null too; nulls are
     * rejected only later, in create().
     */
    private AnalyticsContext analyticsContext;
    private String timeoutAction;
    private String finishedAfterTimeoutAction;

    /**
     * Sets the {@link AnalyticsContext} that events are reported to.
     *
     * @param analyticsContext the AnalyticsContext.
     * @return this {@link ClassnameTimeoutReporter$ReporterConfigurationBuilder} for convenience.
     */
    public final ClassnameTimeoutReporter$ReporterConfigurationBuilder setAnalyticsContext(final AnalyticsContext analyticsContext) {
        this.analyticsContext = analyticsContext;
        return this;
    }

    /**
     * Sets the action to log upon a timeout occurrence.
     *
     * @param timeoutAction the action to log upon a timeout occurrence
     * @return this {@link ClassnameTimeoutReporter$ReporterConfigurationBuilder} for convenience.
     */
    public final ClassnameTimeoutReporter$ReporterConfigurationBuilder setTimeoutAction(final String timeoutAction) {
        this.timeoutAction = timeoutAction;
        return this;
    }

    /**
     * Sets the action to log upon a timed out {@link com.obsatro.navui.lifecycle.library.Timeoutable} object finishing.
     *
     * @param finishedAfterTimeoutAction the action to log for the finished object.
     * @return this {@link ClassnameTimeoutReporter$ReporterConfigurationBuilder} for convenience.
     */
    public final ClassnameTimeoutReporter$ReporterConfigurationBuilder setFinishedAfterTimeoutAction(final String finishedAfterTimeoutAction) {
        this.finishedAfterTimeoutAction = finishedAfterTimeoutAction;
        return this;
    }


    /**
     * Creates a {@link ClassnameTimeoutReporter$ReporterConfiguration} using the configuration options in this config builder.
     *
     * @return a {@link ClassnameTimeoutReporter$ReporterConfiguration} using the configuration options in this config builder
     * @throws NullPointerException if any of the configuration options was not set
     */
    public final ClassnameTimeoutReporter$ReporterConfiguration create() {
        // Each option is checked just before it is copied, in the order context, timeout action,
        // then finished action. The first unset option throws, and the partly filled configuration
        // is dropped.
        final ClassnameTimeoutReporter$ReporterConfiguration configuration = new ClassnameTimeoutReporter$ReporterConfiguration();

        ClassnameTimeoutReporter$ReporterConfiguration.requireNonNull(analyticsContext);
        configuration.analyticsContext = this.analyticsContext;

        ClassnameTimeoutReporter$ReporterConfiguration.requireNonNull(timeoutAction);
        configuration.timeoutAction = this.timeoutAction;

        ClassnameTimeoutReporter$ReporterConfiguration.requireNonNull(finishedAfterTimeoutAction);
        configuration.finishedAfterTimeoutAction = this.finishedAfterTimeoutAction;

        // The builder keeps its values, so create() can be called again to make more
        // configurations with the same options.
        return configuration;
    }

}
