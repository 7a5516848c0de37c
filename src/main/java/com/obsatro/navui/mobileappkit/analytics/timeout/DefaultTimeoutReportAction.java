package com.obsatro.navui.mobileappkit.analytics.timeout;

import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.mobileappkit.analytics.TimeoutReporter;

/**
 * DefaultTimeoutReportAction Default implementation of TimeoutReportAction whose task is to report timeout to TimeoutReporter and also record time between the start point called in constructor and reporting that the task finished.
 * @param <T> Class type used as timeout context name.
 */
class DefaultTimeoutReportAction<T extends Timeoutable> implements TimeoutReportAction<T>, Runnable {

	private final T timeoutable;
	private final TimeoutReporter<T> reporter;
	private final long startTimeMillis;

	/**
	 * DefaultTimeoutReportAction default constructor Initialize object context
	 * @param timeoutable Name of the context which timed out.
	 * @param reporter Reporter an instance of reporter that will handle report action.
	 */
	DefaultTimeoutReportAction(final T timeoutable, final TimeoutReporter<T> reporter) {
		this.timeoutable = timeoutable;
		this.reporter = reporter;
		// The start time is taken here, so the duration counts from when the action was created,
		// not from when the timeout fired.
		this.startTimeMillis = System.currentTimeMillis();
	}
	/**
	 * Action run when Timeoutable object timed out.
	 * @return void
	 */
	@Override
	public void run() {
		reportTimeout();
	}

	@Override
	public void reportTimeout() {
		reporter.reportTimeout(timeoutable);
	}
	@Override
	public void reportFinishedAfterTimeout() {
		// Elapsed wall-clock milliseconds since construction. For example, created at 1000 and
		// stopped at 6500 reports 5500.
		reporter.reportFinishedAfterTimeout(timeoutable, System.currentTimeMillis() - startTimeMillis);
	}
	@Override
	public T getTimeoutable() {
		return timeoutable;
	}

}
