/*
 * Forwards route callbacks to the wrapped iRouteMale and records the location handles they carry.
 * LocationHandle tracks its single handle, and RouteSummary tracks the departure, destination and
 * via points. Every other callback is passed through without tracking, and each method tracks
 * before it forwards.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRoute.iRouteMale;

import java.util.List;
import com.obsatro.reflection2.iRoute.iRoute;

public class DecoratorLocationHandleRouteMale extends
		BaseDecoratorLocationHandle<iRouteMale> implements iRouteMale {

	public DecoratorLocationHandleRouteMale(final ReflectionFramework framework, final iRouteMale decorated,
			final List<Long> handles) {
		super(framework, decorated, handles);
	}

	/**
	 * The route handle in this callback and in LocationDistance is not tracked; only location
	 * handles are.
	 */
	@Override
	public void ActiveRoute(int aQueryId, Long aRouteHandle) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		target.ActiveRoute(aQueryId, aRouteHandle);
	}

	@Override
	public void LocationDistance(int aQueryId, Long aRouteHandle, Long aDistance)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		target.LocationDistance(aQueryId, aRouteHandle, aDistance);
	}

	@Override
	public void LocationHandle(int aQueryId, Long aLocation) throws ReflectionBadParameterException,
			ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// The handle is tracked before the target sees it; if trackHandle throws, the target is
		// not called.
		trackHandle(aLocation);
		target.LocationHandle(aQueryId, aLocation);
	}

	@Override
	public void ProgressOnRoute(long aQueryId, long aActiveRoute, long aPosition, boolean aIsRouting)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		target.ProgressOnRoute(aQueryId, aActiveRoute, aPosition, aIsRouting);
	}

	@Override
	public void RouteSummary(int aQueryId, iRoute.TiRouteSummary aSum,
			iRoute.TiRouteSummaryComparison aSumComparison, iRoute.TiRouteSummaryLocations aLocations)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// A summary without locations is forwarded with nothing tracked.
		if(aLocations != null) {
			// Departure and destination are tracked one at a time and the via points as a group,
			// so a route with two via points passes four handles into tracking.
			trackHandle(aLocations.departure);
			trackHandle(aLocations.destination);
			trackHandles(aLocations.viaPoints);
		}
		target.RouteSummary(aQueryId,aSum, aSumComparison, aLocations);
	}
}
