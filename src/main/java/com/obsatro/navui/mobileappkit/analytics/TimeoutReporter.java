package com.obsatro.navui.mobileappkit.analytics;

/**
 * This interface reports the results of using a
 * {@link com.obsatro.navui.mobileappkit.analytics.timeout.TimeoutMonitor}: objects that timed out,
 * and objects that finished after they had timed out. The implementation is responsible for
 * logging/reporting that result.
 *
 * @param <T> the type of {@link Object} that is reported on.
 */
public interface TimeoutReporter<T> {

    /**
     * Reports a {@link Object} that timed out.
     *
     * @param object the object that timed out.
     */
    void reportTimeout(final T object);

    /**
     * A method that should be called when a {@link Object} with a timeout event did eventually
     * finish.
     *
     * @param object the object that finished after a timeout had been reported.
     * @param durationMilliseconds the time it took the {@code object} to finish after the
     *            timeout occurred.
     */
    void reportFinishedAfterTimeout(final T object, final Long durationMilliseconds);
}
