package com.obsatro.navui.mobileappkit.analytics.timeout;

/**
 * Stoppable contract that provides way of stopping previously started action. Generally used for stopping Timoutable actions which should finish before time out.
 */
interface Stoppable<T> {
	/**
	 * stop the action execution.
	 * @param timeoutable Timeoutable object that need to be stopped.
	 * @return void
	 */
	void stop(final T timeoutable);
}
