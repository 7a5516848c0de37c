package com.obsatro.navui.mobileappkit.analytics.timeout;

/**
 * LifecycleMonitor Interface that serves to monitor live time of different objects and report timeout event as default, also it report event when object finished after time out period. As different objects have different needs, each monitor may handle time out events differently.
 * @param <T> Class type of Timeoutable object associated with LifecycleMonitor
 */
public interface LifecycleMonitor<T> {

	/**
	 * Start tracing life cycle of Timeoutable object
	 * @param timeoutable Timeoutable object
	 * @return void
	 */
	void onStart(final T timeoutable);

	/**
	 * Stop tracing life cycle of Timeoutable object
	 * @param timeoutable Timeoutable object
	 * @return void
	 */
	void onStop(final T timeoutable);

	/**
	 * Shutdown monitor.
	 * @return void
	 */
	void shutdown();
}
