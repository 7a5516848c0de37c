/*
 * Relays route callbacks from the framework to iRouteMale listeners and remembers the active
 * route, so listeners added later learn it. ActiveRoute records the handle and sets routeActive,
 * then fans out: the matching listener receives the call's interface id and the rest receive 0.
 * ProgressOnRoute is broadcast without being stored. RouteSummary, LocationDistance and
 * LocationHandle answer a single request, so they go only to the listener resolved from requestId
 * and are dropped when none is found.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteFemaleProxy;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.List;
import com.obsatro.reflection2.iRoute.iRoute;

public class ProxyRouteMale extends AbstractProxyReflectionHandler<iRouteFemale> implements iRouteMale {

	private static final String logTag = ProxyRouteMale.class.getSimpleName();
	/**
	 * This may hold null even while routeActive is true, because ActiveRoute stores whatever
	 * handle it receives. routeActive, not a non-null handle, decides whether to replay.
	 */
	private Long activeRouteHandle = null;
	private boolean routeActive = false;

	protected ProxyRouteMale(ReflectionFramework framework,
	                         DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener candidateListener) {
		return candidateListener instanceof iRouteMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,
	                                  ReflectionHandler handler) {
		framework.registerInterface(74,
				0, iRouteFemaleProxy.class, handler);
	}

	@Override
	protected final void onListenerAdded(final ReflectionListener listener) {
		try {
			// Replay sends ActiveRoute with interface id 0, the same id that non-originating
			// listeners receive. A failure is logged and not rethrown.
			if (routeActive) {
				((iRouteMale) listener).ActiveRoute(0, activeRouteHandle);
			}
		} catch (ReflectionBadParameterException e) {
			Logger2.error(e, "ReflectionBadParameterException: ");
		} catch (ReflectionMarshalFailureException e) {
			Logger2.error(e, "ReflectionMarshalFailureException: ");
		} catch (ReflectionChannelFailureException e) {
			Logger2.error(e, "ReflectionChannelFailureException: ");
		}
	}

	@Override
	protected final void releasePeer() {
		// Both fields return to their initial values, so listeners added after release get no
		// ActiveRoute replay.
		routeActive = false;
		activeRouteHandle = null;
	}

	@Override
	public void ActiveRoute(int interfaceId, Long routeHandle)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		activeRouteHandle = routeHandle;
		routeActive = true;
		ReflectionListener reflectionListener = getListenerById(interfaceId);
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			// Example: with interfaceId 4 resolving to listener A, A gets ActiveRoute(4, h) and
			// listener B gets ActiveRoute(0, h).
			if (listener == reflectionListener) {
				((iRouteMale) listener).ActiveRoute(interfaceId, routeHandle);
			} else {
				((iRouteMale) listener).ActiveRoute(0, routeHandle);
			}
		}
	}

	@Override
	public void ProgressOnRoute(long lateralDeviation, long progressOnRoute, long relativeSpeed, boolean isOnRoute)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// Progress is not cached, so a new listener only sees progress reported after it was
		// added.
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iRouteMale) listener).ProgressOnRoute(lateralDeviation, progressOnRoute, relativeSpeed, isOnRoute);
		}
	}

	@Override
	public void RouteSummary(int requestId,
	                         iRoute.TiRouteSummary summary,
	                         iRoute.TiRouteSummaryComparison comparison,
	                         iRoute.TiRouteSummaryLocations locations)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// requestId doubles as the listener id. If it resolves to no listener, the summary is
		// discarded without logging.
		iRouteMale routeMale = (iRouteMale) getListenerById(requestId);
		if (routeMale != null)
			routeMale.RouteSummary(requestId, summary, comparison, locations);
	}

	@Override
	public void LocationDistance(int requestId, Long locationDistance1,
	                             Long locationDistance2)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// This follows the same single-recipient rule as RouteSummary: it is delivered only to the
		// listener whose id equals requestId.
		iRouteMale routeMale = (iRouteMale) getListenerById(requestId);
		if (routeMale != null)
			routeMale.LocationDistance(requestId, locationDistance1, locationDistance2);
	}

	@Override
	public void LocationHandle(int requestId, Long locationHandle)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		iRouteMale routeMale = (iRouteMale) getListenerById(requestId);
		if (routeMale != null)
			routeMale.LocationHandle(requestId, locationHandle);
	}

}
