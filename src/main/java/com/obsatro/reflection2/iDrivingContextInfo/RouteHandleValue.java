/*
 * Holds a route handle as a long, tagged 3. It is a separate kind from the hyper kind, so a handle
 * can only be read through its own getter.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

final class RouteHandleValue extends iDrivingContextInfo$TiDrivingContextInfoAttributeValue {
	
	private final long routeHandle;

	protected RouteHandleValue(long routeHandle) {
		super(iDrivingContextInfo$TiDrivingContextInfoAttributeType.EiDrivingContextInfoAttributeTypeRouteHandle, (byte) 0);
		this.routeHandle = routeHandle;
	}

	@Override
	public final long getEiDrivingContextInfoAttributeTypeRouteHandle() {
		return routeHandle;
	}
}
