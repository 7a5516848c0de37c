package com.obsatro.navui.lifecycle.library;

/**
 * The timeout is given in whole seconds, not milliseconds.
 */
public interface Timeoutable
{

	/**
	 * 
	 * @return a timeout in seconds
	 */
	public long timeoutInSeconds();
}
