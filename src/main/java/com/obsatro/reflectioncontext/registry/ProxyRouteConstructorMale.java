/*
 * Mirrors route-construction callbacks to all iRouteConstructorMale listeners while keeping a
 * record per route, so a listener added later receives the current routes and waypoint states.
 * RouteConstruction creates or replaces a route's record, Route updates the waypoint state and
 * index of a known route, Invalidate drops a route, and InvalidateRouteHandle drops waypoints from
 * every route; each of these then forwards the call. onListenerAdded replays the records and
 * releasePeer clears them. Planning calls are forwarded without being stored.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemaleProxy;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ProxyRouteConstructorMale
		extends AbstractProxyReflectionHandler<iRouteConstructorFemale> implements iRouteConstructorMale {
	private static final String logTag = ProxyRouteConstructorMale.class.getSimpleName();

	/*
	 * We store the mutations so we can get correct behaviour during dynamic binding.
	 * As soon as another listener binds, we inform it with the current mutations.
	 */
	private final HashMap<Long, ProxyRouteConstructorMale$RouteData> routeDataByHandle = new HashMap<Long, ProxyRouteConstructorMale$RouteData>();

	protected ProxyRouteConstructorMale(ReflectionFramework framework,
	                                    DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener candidateListener) {
		return candidateListener instanceof iRouteConstructorMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,
	                                  ReflectionHandler handler) {
		framework.registerInterface(78,
				0, iRouteConstructorFemaleProxy.class,
				handler);
	}

	@Override
	protected final void onListenerAdded(final ReflectionListener listener) {
		// One try covers the whole replay, so the first exception ends it. The exception is
		// logged, and the remaining waypoints and routes are not sent to this listener.
		try {
			// Add the Proxy's current state to the listener
			final Set<Long> routeHandles = routeDataByHandle.keySet();
			for (Long routeHandle : routeHandles) {
				final ProxyRouteConstructorMale$RouteData routeData = routeDataByHandle.get(routeHandle);
				// A route with no waypoint states is replayed as RouteConstruction with id 0. A
				// route with states gets only Route calls, one per waypoint, and no
				// RouteConstruction.
				if (routeData.handleStatuses.size() == 0) {
					((iRouteConstructorMale) listener).RouteConstruction(0, routeData.routeHandle);
				} else {
					Set<Long> waypointHandles = routeData.handleStatuses.keySet();
					// Example: route 7 holding waypoints 10→1 and 11→2 with routeIndex 3 is
					// replayed as Route(7, 3, 10, 1) and Route(7, 3, 11, 2). The order follows
					// HashMap iteration, which is unspecified.
					for (Long waypointHandle : waypointHandles) {
						short routeState = routeData.handleStatuses.get(waypointHandle);
						((iRouteConstructorMale) listener).Route(routeData.routeHandle, routeData.routeIndex, waypointHandle, routeState);
					}
				}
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
		// After clearing, a newly added listener receives no replay until RouteConstruction
		// records routes again.
		routeDataByHandle.clear();
	}

	@Override
	public void Route(long routeHandle, int routeIndex, Long waypointHandle,
	                  short waypointState)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		/*
		 * -Store the incoming mutation in the Proxy so we can easily add the Proxy's state to newly binding Listeners.
		 * -Propagate the mutation to all Males
		 */
		final ProxyRouteConstructorMale$RouteData routeData = routeDataByHandle.get(routeHandle);
		// Mutations for a route not created by RouteConstruction, or with a null waypoint, are
		// forwarded below but not recorded, so they are never replayed.
		if (routeData != null && waypointHandle != null) {
			if (waypointHandle == null) {
				Logger2.warning("routeHandle is null, cannot be added to RouteData");
			} else {
				// store incoming mutation locally
				routeData.handleStatuses.remove(waypointHandle);
				routeData.handleStatuses.put(waypointHandle, waypointState);
				// routeIndex is kept per route, not per waypoint, so the replay uses the index
				// from the most recent Route call for every waypoint of that route.
				routeData.routeIndex = routeIndex;
			}
		}

		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iRouteConstructorMale) listener).Route(routeHandle, routeIndex, waypointHandle, waypointState);
		}
	}

	@Override
	public void RouteConstruction(int interfaceId, long routeHandle)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		/*
		 * -Store the incoming mutation in the Proxy so we can easily add the Proxy's state to newly binding Listeners.
		 * -Propagate the mutation to all Males
		 */

		// store incoming mutation locally
		final ProxyRouteConstructorMale$RouteData routeData = new ProxyRouteConstructorMale$RouteData(this, routeHandle);
		// put replaces any record already held for this handle and discards its waypoint states.
		routeDataByHandle.put(routeHandle, routeData);

		ReflectionListener reflectionListener = getListenerById(interfaceId);
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			// Only the listener that getListenerById resolves for interfaceId receives the real
			// id, and all others receive 0, the same rule the other stateful proxies use.
			if (listener == reflectionListener) {
				((iRouteConstructorMale) listener).RouteConstruction(interfaceId, routeHandle);
			} else {
				((iRouteConstructorMale) listener).RouteConstruction(0, routeHandle);
			}
		}
	}

	@Override
	public void PlanningStarted(long handle, int transportations,
	                            short routeHandle)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Planning calls carry no stored state, so listeners added mid-planning do not see earlier
		// progress.
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iRouteConstructorMale) listener).PlanningStarted(handle, transportations, routeHandle);
		}
	}

	@Override
	public void PlanningProgress(long fuel, int progress, short type)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iRouteConstructorMale) listener).PlanningProgress(fuel, progress, type);
		}
	}

	@Override
	public void PlanningFinished(long fuel, int progress)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iRouteConstructorMale) listener).PlanningFinished(fuel, progress);
		}
	}

	/**
	 * Removing the record means listeners added later are not told about this route at all. A
	 * handle with no record is still forwarded.
	 */
	@Override
	public void Invalidate(long routeHandle)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {

		// remove invalidated mutation locally
		routeDataByHandle.remove(routeHandle);

		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iRouteConstructorMale) listener).Invalidate(routeHandle);
		}
	}

	@Override
	public void InvalidateRouteHandle(long[] wayPointHandles)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {

		// Every listed waypoint handle is removed from every recorded route. A route left with no
		// waypoints keeps its record and is replayed as RouteConstruction.
		final Set<Long> routeHandles = routeDataByHandle.keySet();
		for (long routeHandle : routeHandles) {

			for (long wayPointHandle : wayPointHandles) {
				final ProxyRouteConstructorMale$RouteData routeData = routeDataByHandle.get(routeHandle);
				Long boxedWayPointHandle = wayPointHandle;
				if (boxedWayPointHandle == null) {
					Logger2.warning("routeHandle is null, cannot be addremoved from RouteData");
				} else {
					// apply invalidated waypoint handle mutation locally
					routeData.handleStatuses.remove(boxedWayPointHandle);
				}
			}

		}
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iRouteConstructorMale) listener).InvalidateRouteHandle(wayPointHandles);
		}

	}

}
