package com.obsatro.navui.mobileappkit.analytics;

import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Reports a {@link com.obsatro.navui.lifecycle.library.Timeoutable} object that timed out, or one
 * that finished after a timeout event.
 *
 * @param <T> the type of {@link Timeoutable} object
 */
public class ClassnameTimeoutReporter<T extends Timeoutable> extends BaseStartupIssueReporter implements TimeoutReporter<T> {

    private static final String logTag = ClassnameTimeoutReporter.class.getSimpleName();

    private final String timeoutAction;
    private final String finishedAfterTimeoutAction;

    /**
     * Creates a {@link ClassnameTimeoutReporter} using a {@link ClassnameTimeoutReporter$ReporterConfiguration}.
     * @param configuration the configuration for this reporter.
     */
    public ClassnameTimeoutReporter(final ClassnameTimeoutReporter$ReporterConfiguration configuration) {
        // create() rejects null options, so a configuration from the builder always supplies all
        // three values here.
        super(configuration.getAnalyticsContext());
        this.timeoutAction = configuration.getTimeoutAction();
        this.finishedAfterTimeoutAction = configuration.getFinishedAfterTimeoutAction();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void reportTimeout(final T timeoutable) {
        if (Log.debugEnabled) {
            // The debug message is only built, not emitted
            new StringBuilder("object timeout: ").append(timeoutable.getClass().getSimpleName());
        }
        // The label is the simple class name, so classes with the same name in different packages
        // report the same way. A timeout carries no value.
        report(timeoutAction, timeoutable.getClass().getSimpleName(), null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reportFinishedAfterTimeout(final T timeoutable, final Long durationMillis) {
        if (Log.debugEnabled) {
            // The debug message is only built, not emitted
            new StringBuilder("after ").append(millisToSeconds(durationMillis)).append(" seconds, object finished: ")
                    .append(timeoutable.getClass().getSimpleName());
        }
        // Log as action/value for Analytics
        report(finishedAfterTimeoutAction, timeoutable.getClass().getSimpleName(), millisToSeconds(durationMillis));
    }

    /**
     * Converts the given time difference in milliseconds to seconds.
     * 
     * @param durationMillis time in milliseconds
     * @return time in seconds, or <code>null</code> if the given time difference was <code>null</code>
     */
    private static Long millisToSeconds(Long durationMillis) {
        // The TimeUnit conversion truncates, so any duration under 1000 ms becomes 0 seconds.
        return (durationMillis != null) ? TimeUnit.MILLISECONDS.toSeconds(durationMillis) : null;
    }
}
