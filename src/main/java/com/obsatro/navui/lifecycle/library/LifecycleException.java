/*
 * Checked exception declared by Lifecycle.startLifecycle; each constructor passes its message and
 * cause straight to Exception.
 */
package com.obsatro.navui.lifecycle.library;

public class LifecycleException extends Exception
{

	public LifecycleException()
	{
		super();
	}
	public LifecycleException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LifecycleException(String detailMessage) {
		super(detailMessage);
	}

	public LifecycleException(Throwable throwable) {
		super(throwable);
	}
}
