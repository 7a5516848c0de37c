package com.obsatro.reflection2.iRouteInfo;

/**
 * Real-time triggering states use codes 0 to 2 as plain shorts, not an enum.
 */
public final class iRouteInfo$TiRouteInfoRealTimeTriggerStatus {
	/** Real-time triggering started */
	public static final short EiRouteInfoRealTimeTriggerStatusStarted = 0;
	/** Real-time triggering stopped */
	public static final short EiRouteInfoRealTimeTriggerStatusStopped = 1;
	/** Real-time triggering failed */
	public static final short EiRouteInfoRealTimeTriggerStatusFailure = 2;
}
