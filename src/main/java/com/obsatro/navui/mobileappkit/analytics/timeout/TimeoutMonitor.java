/*
 * Tracks one timeoutable at a time: onStart wraps it with the reporter in a report action, hands
 * that to the scheduler and keeps the returned Stoppable, and onStop stops it and clears the slot
 * so the next onStart is allowed. Calls must alternate start, stop, start, and shutdown closes
 * both this monitor and its scheduler.
 */
package com.obsatro.navui.mobileappkit.analytics.timeout;

import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.mobileappkit.analytics.TimeoutReporter;

/**
 * TimeoutMonitor class Monitor lifecycle of different objects, and report timeout.
 *
 * @param <T> Class extending timeoutable object.
 */
public class TimeoutMonitor<T extends Timeoutable> extends BaseLifecycleMonitor<T> {
    private final TimeoutReporter<T> reporter;
    private final ReportScheduler<T, DefaultTimeoutReportAction<T>> scheduler;
    /**
     * Non-null exactly between a successful onStart and its matching onStop.
     */
    private Stoppable<T> scheduledAction;

    /**
     * TimeoutMonitor constructor.
     * @param reporter Reporter that handle timeout of different objects.
     */
    public TimeoutMonitor(final TimeoutReporter<T> reporter) {
        // The public constructor uses a single-thread scheduler.
        this(reporter, new TimeoutableReportScheduler<T, DefaultTimeoutReportAction<T>>());
    }

    private TimeoutMonitor(final TimeoutReporter<T> reporter, final ReportScheduler<T,DefaultTimeoutReportAction<T>> scheduler) {
        this.reporter = reporter;
        this.scheduler = scheduler;
    }

    @Override
    public void onStart(final T timeoutable) {
        super.onStart(timeoutable);
        if (scheduledAction != null) {
            throw new RuntimeException("Handling should happening sequentially. Check if you called onStop() method before making this call once again.");
        }
        scheduledAction = scheduler.schedule(new DefaultTimeoutReportAction<>(timeoutable, reporter));
    }

    @Override
    public void onStop(final T timeoutable) {
        super.onStop(timeoutable);
        if (scheduledAction == null) {
            throw new RuntimeException("Call onStart() method first");
        }
        scheduledAction.stop(timeoutable);
        // Cleared after stop so a later onStart is not rejected; if stop throws because a
        // different object was passed, the slot stays set.
        scheduledAction = null;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        scheduler.shutdown();
    }
}
