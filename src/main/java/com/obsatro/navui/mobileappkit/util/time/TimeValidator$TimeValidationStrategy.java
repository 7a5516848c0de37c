/*
 * One source of clock evidence that TimeValidator starts, stops and polls for its state.
 */
package com.obsatro.navui.mobileappkit.util.time;

abstract interface TimeValidator$TimeValidationStrategy
{
	public abstract TimeValidator$TimeState getCurrentTimeState();
	
	public abstract void start();
	
	public abstract void stop();
}
