/*
 * Schedules each report action on one shared single-thread executor to run once after the
 * timeoutable's own timeout in seconds. It returns a ScheduledAction holding the future, so the
 * caller can cancel the action or learn that it already fired.
 */
package com.obsatro.navui.mobileappkit.analytics.timeout;

import com.obsatro.navui.lifecycle.library.Timeoutable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * TimeoutableReportScheduler class Scheduler schedule actions past given timeout, and provides way to stop scheduled actions.
 * @param <T> Class extending timeoutable object.
 */
class TimeoutableReportScheduler<T extends Timeoutable, Report extends Runnable & TimeoutReportAction<T>> implements ReportScheduler<T, Report> {
	private final ScheduledExecutorService executor;

	/**
	 * TimeoutableReportScheduler default constructor.
	 */
	TimeoutableReportScheduler() {
		this(Executors.newSingleThreadScheduledExecutor());
	}

	private TimeoutableReportScheduler(final ScheduledExecutorService executor) {
		this.executor = executor;
	}

	@Override
	public Stoppable<T> schedule(final Report runnable) {
		// The delay is read from the timeoutable on each call, so different objects can time out
		// after different periods.
		final long timeoutInSeconds = runnable.getTimeoutable().timeoutInSeconds();
		final ScheduledFuture<?> future = executor.schedule(runnable, timeoutInSeconds, TimeUnit.SECONDS);
		final ScheduledAction<T> action = new ScheduledAction<T>(runnable);
		action.setFuture(future);
		return action;
	}

	@Override
	public void shutdown() {
		// Later schedule calls are rejected by the executor; delayed actions already queued are
		// left to the executor's shutdown policy.
		executor.shutdown();
	}
}
