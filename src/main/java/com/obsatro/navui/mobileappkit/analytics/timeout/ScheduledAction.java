package com.obsatro.navui.mobileappkit.analytics.timeout;

import com.obsatro.navui.lifecycle.library.Timeoutable;

import java.util.concurrent.ScheduledFuture;

/**
 * ScheduledAction helper class that encapsulates timeout report action and scheduled task.
 * @param <T> class type extending {@link Timeoutable} class.
 */
class ScheduledAction<T extends Timeoutable> implements Stoppable<T> {

	private final TimeoutReportAction<T> reportAction;
	private ScheduledFuture<?> future;

	/**
	 * ScheduledAction default constructor.
	 * @param reportAction the TimeoutReportAction
	 */
	ScheduledAction(final TimeoutReportAction<T> reportAction) {
		this.reportAction = reportAction;
	}

	/**
	 * Set ScheduledFuture for this instance. Used inside package part of scheduler.
	 * @param future ScheduledFuture object produced by ScheduledExecutorService for this instance.
	 * @return void.
	 */
	final void setFuture(final ScheduledFuture<?> future) {
		this.future = future;
	}

	@Override
	public void stop(final T timeoutable) {
		// Compared by reference, not equals(). Only the exact instance the action was created with
		// may stop it.
		if (reportAction.getTimeoutable() != timeoutable) {
			throw new RuntimeException(
					"Method can be called only with same parameter with which action was initiated");
		}
		// Without a future, or once it is cancelled, stop does nothing.
		if (future == null || future.isCancelled()) {
			return;
		}
		// A done future means the timeout was already reported, so the late finish is reported
		// too. Otherwise cancel keeps the timeout from being reported.
		if (future.isDone()) {
			reportAction.reportFinishedAfterTimeout();
		}
		future.cancel(false);
	}
}
