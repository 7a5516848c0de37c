/*
 * Levels of clock trust; TimeValidator ranks INVALID above WARNING above NORMAL.
 */
package com.obsatro.navui.mobileappkit.util.time;

public enum TimeValidator$TimeState
{
	NORMAL,
	WARNING,
	INVALID;
}
