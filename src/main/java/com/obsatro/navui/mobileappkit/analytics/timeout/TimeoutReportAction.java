package com.obsatro.navui.mobileappkit.analytics.timeout;

import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * TimeoutReportAction contract for different implementation of report actions.
 * @param <T> class type that is used as context object name associated with timeout action.
 */
public interface TimeoutReportAction<T extends Timeoutable> {

    /**
     * Report that the task finished after the timeout elapsed.
     * @return void
     */
	void reportFinishedAfterTimeout();

	/**
	 * Report time out.
	 * @return void
	 */
	void reportTimeout();

	/**
	 * Get value of Timeoutable class for which action is performed.
	 * @return T object of class T associated with action.
	 */
	T getTimeoutable();
}
