/*
 * Receives TimeValidator's combined state when it registers and on every change.
 */
package com.obsatro.navui.mobileappkit.util.time;

public abstract interface TimeValidator$OnTimeStateChangeListener
{
	public abstract void onTimeStateChange(TimeValidator$TimeState timeState);
}
