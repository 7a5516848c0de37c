/*
 * Supplies the system clock shifted by an offset, so that after injectSystemTime(t), currentTime
 * returns t plus the time elapsed since that call.
 */
package com.obsatro.navui.mobileappkit.util.time;

class SystemTimeFlowValidationStrategy$SystemTimeProvider
{
	private long offsetMillis = 0L;

	final Long currentTime()
	{
		return Long.valueOf(System.currentTimeMillis() + this.offsetMillis);
	}
	
	public void injectSystemTime(long time)
	{
		this.offsetMillis = (time - System.currentTimeMillis());
	}
}
