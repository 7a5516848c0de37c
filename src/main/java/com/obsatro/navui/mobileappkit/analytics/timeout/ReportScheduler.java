package com.obsatro.navui.mobileappkit.analytics.timeout;

import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * ReportScheduler interface for scheduling timeoutable task.
 * @param <T> the class type that extends {@link Timeoutable} class.
 * @param <Reporter> the class type that extend {@link TimeoutReportAction} class.
 */
public interface ReportScheduler<T extends Timeoutable, Reporter extends TimeoutReportAction<T>> {
	/**
	 * Schedule runnable to run after specific duration of time.
	 * @param runnable Timeout report action.
	 * @return A scheduled action that can be stopped if necessary.
	 */
	Stoppable<T> schedule(final Reporter runnable);

	/**
	 * Shutdown all the tasks.
	 * @return void
	 */
	void shutdown();
}
