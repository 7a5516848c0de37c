/*
 * Turns a NavCloud active route, meaning a destination plus waypoints, into a route that is
 * constructed and set active through the reflection interaction. It also sends the end coordinate
 * of newly proposed constructions to the update worker. updateRoute first resolves the waypoint
 * handles while blocking, then resolves the destination handle asynchronously. It may fetch that
 * handle's map-matched coordinate, constructs the route, sets it active and releases the
 * destination handle. onConstructedRouteListChanged reacts to the latest construction by fetching
 * its end coordinate and forwarding it, unless it equals the stored map-matched coordinate. The
 * two flows share lastConstructionHandle and lastSeenMapMatchedCoordinates, which are written from
 * callbacks, so the first is volatile and the second is guarded by a lock.
 */
package com.obsatro.navcloud.reflection;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.primitives.Longs;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.Futures;
import com.obsatro.navcloud.client.domain.Coordinates;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.enums.RouteUpdateType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.RawAndMapMatchedCoordinateListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteConstructionListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetRawAndMapMatchedCoordinate;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.utils.GetLocationException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavKitActiveRouteManager implements ConstructedRoutesListener {

	final static Logger LOGGER = LoggerFactory.getLogger(NavKitActiveRouteManager.class);

	/**
	 * May be null, because the two-argument constructor passes null; when it is null, the
	 * map-matched coordinate lookup is skipped and the route is constructed directly from the
	 * location handle.
	 */
	final ReflectionListenerRegistry reflectionListenerRegistry;

	//Will be assigned with Instance value provided in the constructor
	final ReflectionInteraction reflectionInteraction;

	final NavCloudUpdateActiveRouteWorker navCloudUpdateActiveRouteWorker;

	/**
	 * Guards lastSeenMapMatchedCoordinates, which is written in the planning callback and read
	 * when a proposed route's end coordinate is compared.
	 */
	final Object lastSeenMapMatchedCoordinatesLock = new Object();

	/**
	 * Map-matched coordinate of the most recently planned destination; an end coordinate equal to
	 * it is not forwarded to the worker.
	 */
	Coordinates lastSeenMapMatchedCoordinates;

	//Keeps the last assigned constructionHandle
	volatile long lastConstructionHandle = -1;

	/**
	 * Responsible for destroying all instantiated longlived TomTom resources (routes)
	 */
	private final RouteDestructor routeDestructor;

	/**
	 * Without a registry the route is constructed straight from the destination's location handle.
	 */
	public NavKitActiveRouteManager(final ReflectionInteraction reflectionInteraction,
			final NavCloudUpdateActiveRouteWorker navCloudUpdateActiveRouteWorker) {
		this(null, reflectionInteraction, navCloudUpdateActiveRouteWorker);
	}

	public NavKitActiveRouteManager(final ReflectionListenerRegistry reflectionListenerRegistry,
			final ReflectionInteraction reflectionInteraction,
			final NavCloudUpdateActiveRouteWorker navCloudUpdateActiveRouteWorker) {
		this.reflectionListenerRegistry = reflectionListenerRegistry;
		// Only the interaction is required; the worker may be null, and each place that uses it
		// checks for null first.
		this.reflectionInteraction = Preconditions.checkNotNull(reflectionInteraction);
		this.navCloudUpdateActiveRouteWorker = navCloudUpdateActiveRouteWorker;
		// The destructor works on the same interaction; clearAllRoutes and close both delegate to
		// it.
		this.routeDestructor = new RouteDestructor(reflectionInteraction);
	}

	/**
	 * Interface for NavKit to request a TomTom route (planning) 
	 * @param lat  latitude e6 (*1e6) of destination
	 * @param lng  longitude e6 (*1e6) of destination 
	 * @param planningPreferences TomTom planning preferences for the route planning
	 */
	public void updateRoute(int lat, int lng, PlanningPreferences planningPreferences) {
		// Wraps the bare destination in a Route and uses the same flow as the Route overload.
		this.updateRoute(new Route(new Location(lat, lng)), planningPreferences);
	}

	/**
	 * Interface for NavKit to request a TomTom route (planning) 
	 * @param activeRoute Active NavCloud route 
	 * @param planningPreferences TomTom planning preferences for the route planning
	 */
	public void updateRoute(Route activeRoute, PlanningPreferences planningPreferences) {
		Location destination = activeRoute.getDestination();
		// A route without a destination is treated as empty, so every route is cleared instead of
		// being planned.
		if (destination == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Active Route Flow: Empty ActiveRoute has set to NavKit {}", activeRoute);
			}
			clearAllRoutes();
		} else {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Active Route Flow: ActiveRoute has set to NavKit {}", activeRoute);
			}
			TaskSet taskSet = reflectionInteraction.getTaskSet();
			final ProviderSet providerSet = reflectionInteraction.getProviderSet();

			// Blocks for up to 10 seconds, and the result is null when any waypoint lookup fails
			// or times out; that value is passed on unchanged as the waypoint handles.
			long[] allLocationHandlesForWaypoints =
					getAllLocationHandlesForWaypoints(taskSet, activeRoute.getWaypoints());

			final LocationHandleListener constructingRouteLocationHandleListener =
					createConstructingRouteLocationHandleListener(providerSet, destination.getLatitudeE6(),
							destination.getLongitudeE6(), Preconditions.checkNotNull(planningPreferences), allLocationHandlesForWaypoints);
			final int lat = destination.getLatitudeE6();
			final int lng = destination.getLongitudeE6();
			// Asynchronous; planning continues in the listener's onLocationHandle once the
			// destination handle arrives.
			taskSet.getLocationHandleForCoordinates(lat, lng, constructingRouteLocationHandleListener);
		}
	}

	public void clearAllRoutes() {
		routeDestructor.clearAllRoutes();
	}

	/**
	 * Called when the list of constructed routes changes in NavKit
	 */
	@Override
	public Subscription onConstructedRouteListChanged(List<ConstructedRouteData> constructedRouteDatas) {
			// Only the last entry of a copy of the list is examined; a null or empty list gives a
			// null crd, which is handled as a cleared route.
			ConstructedRouteData crd = Iterables.getLast(constructedRouteDatas != null ? ImmutableList.copyOf(constructedRouteDatas) : ImmutableList.of(), null);
			LOGGER.debug("Updated route construction data from NavKit: {}", crd);
			if (crd != null) {

				// Only a new construction whose first route is a proposal is sent to NavCloud
				if (crd.getRouteConstructionHandle() != lastConstructionHandle && !crd.getRouteDataList().isEmpty() &&
						Iterables.getFirst(crd.getRouteDataList(), null).getRouteUpdateType() == RouteUpdateType.PROPOSAL) {
					// Example: after onRoute for a route planned here stored handle 7, a list
					// whose last construction has handle 7 is skipped; handle 8 whose first route
					// is a PROPOSAL is recorded and processed.
					lastConstructionHandle = crd.getRouteConstructionHandle();

					// The first route data is safe to read here because the condition above
					// required a non-empty list.
					long routeHandle = Iterables.getFirst(crd.getRouteDataList(), null).getRouteHandle();

					TaskSet taskSet = reflectionInteraction.getTaskSet();
					final RouteLocationsListener routeLocationsListener = createRouteLocationsListener(taskSet, routeHandle);
					// The end location's coordinate arrives asynchronously in the listener built
					// by createRouteLocationsListener.
					taskSet.getRouteLocations(routeHandle, routeLocationsListener);
				} else {
					LOGGER.debug("Route change is skipped because of lack of route data or it's type is not a Proposal");
				}
			} else {
				LOGGER.info("Clear ActiveRoute. Sending to NavCloud...");
				// With no constructions left, the NavCloud route is cleared, but only when a
				// worker was supplied.
				if (navCloudUpdateActiveRouteWorker != null) {
					navCloudUpdateActiveRouteWorker.clearRouteInNavCloud();
				}
			}
		// The subscription is kept in every case, so later list changes keep arriving.
		return Subscription.SUBSCRIBE;
	}

	@Override
	public void onFail(String error) {
		LOGGER.error("Route construction failed due to: {}", error);
	}

	public void close() {
		routeDestructor.destroy();
	}

	/**
	 * The listener continues the planning that updateRoute started: on a destination handle it
	 * optionally fetches the map-matched coordinate, then constructs the route with the captured
	 * waypoint handles and preferences. lat and lng are used for logging and are passed on.
	 */
	LocationHandleListener createConstructingRouteLocationHandleListener(final ProviderSet providerSet, final long lat,
																		 final long lng, final PlanningPreferences planningPreferences, final long[] waypointHandles) {
		return new LocationHandleListener() {

			@Override
			public void onLocationHandle(final long locationHandle) {
				LOGGER.debug("Received the location handle {}", locationHandle);

				// Both coordinate outcomes continue to constructRoute; only onFail stops planning,
				// and it releases the handle first.
				if (reflectionListenerRegistry != null) {
					//Will run this task only for actual Reflection implementations

					new Task_GetRawAndMapMatchedCoordinate(reflectionListenerRegistry, locationHandle,
							new RawAndMapMatchedCoordinateListener() {

								@Override
								public void onCoordinatesReceived(
										Coordinates rawCoordinates,
										Coordinates mapMatchedCoordinates) {
									// Stored before construction starts, so a later end-coordinate
									// comparison for this route can match it.
									synchronized (lastSeenMapMatchedCoordinatesLock) {
										lastSeenMapMatchedCoordinates = mapMatchedCoordinates;
									}
									constructRoute(locationHandle);
								}

								@Override
								public void onNoCoordinateReceived() {
									constructRoute(locationHandle);
								}

								@Override
								public void onFail(String reason) {
									LOGGER
											.error("Error while trying to get a raw and map matched coordinate for location handle {}: {}",
													locationHandle, reason);
									// No route will be constructed for this handle, so it is
									// released here.
									reflectionInteraction.getTaskSet().releaseLocationHandles(locationHandle);
								}
							});
				} else {
					constructRoute(locationHandle);
				}
			}

			@Override
			public void onNoLocationHandle() {
				LOGGER.warn("No location handle for the lat/long {}/{}", lat, lng);
			}

			@Override
			public void onFail(String reason) {
				LOGGER.error("Error while trying to get a location handle for the lat/long {}/{}: {}", lat, lng, reason);
			}

			// Builds a new construction listener for each call and passes it the destination
			// handle, so that listener can release the handle when construction ends.
			final void constructRoute(final long locationHandle) {
				providerSet.constructRoute(locationHandle, waypointHandles, planningPreferences,
						createSettingRouteConstructionListener(reflectionInteraction.getTaskSet(), locationHandle, lat, lng));
			}
		};
	}

	/**
	 * Every terminal outcome (onFail, onNoRoute, onInvalidate and onRoute) releases the
	 * destination location handle; only progress updates keep the subscription.
	 */
	RouteConstructionListener createSettingRouteConstructionListener(final TaskSet taskSet, final long locationHandle,
			final long lat, final long lng) {

		//Sample what to do when a route has been constructed by Reflection
		return new RouteConstructionListener() {

			@Override
			public Subscription onPlanningProgress(int percentage) {
				LOGGER.debug("Route calculation progress {} for going to handle {} (lat/long {}/{})", percentage,
						locationHandle, lat, lng);
				return Subscription.SUBSCRIBE;
			}

			@Override
			public void onFail(String reason) {
				LOGGER.warn("Error while trying to create a route to handle {} (lat/long {}/{}): {}", locationHandle, lat,
						lng, reason);
				taskSet.releaseLocationHandles(locationHandle);
			}

			@Override
			public Subscription onNoRoute() {
				LOGGER.warn("No route found going to handle {} (lat/long {}/{})", locationHandle, lat, lng);
				taskSet.releaseLocationHandles(locationHandle);
				return Subscription.UNSUBSCRIBE;
			}

			@Override
			public Subscription onInvalidate() {
				LOGGER.debug("Invalidate called while planning handle {} (lat/long {}/{})", locationHandle, lat, lng);
				taskSet.releaseLocationHandles(locationHandle);
				return Subscription.UNSUBSCRIBE;
			}

			@Override
			public Subscription onRoute(final long constructionHandle, final long routeHandle) {
				// Recording the handle makes a later constructed-list update carrying the same
				// handle be skipped instead of being forwarded to NavCloud.
				lastConstructionHandle = constructionHandle;
				LOGGER.debug("Route (handle {}) completed for going to handle {} (lat/long {}/{})", routeHandle,
						locationHandle, lat, lng);

				taskSet.setRouteActive(routeHandle, createRouteHandleListener(routeHandle));

				// The destination handle is released only after the route has been handed to
				// setRouteActive.
				taskSet.releaseLocationHandles(locationHandle);

				return Subscription.UNSUBSCRIBE;
			}
		};
	}

	/**
	 * Listens to the locations of a route and sends its end coordinate to NavCloud.
	 * @param taskSet Current TaskSet
	 * @param routeHandle handle of the route
	 * @return the listener
	 */
	RouteLocationsListener createRouteLocationsListener(final TaskSet taskSet, final long routeHandle) {

		// Of the received handles only endHandle is resolved to a coordinate; the captured
		// routeHandle is used only in log messages.
		return new RouteLocationsListener() {

			@Override
			public void onLocationsReceived(final long activeRouteHandle, final long endHandle,
					final long[] locationHandles) {

				taskSet.getCoordinatesForLocationHandle(endHandle, new CoordinateListener() {

					@Override
					public void onCoordinateReceived(int lat, int lng) {
						LOGGER.info("Active Route Flow: Got updated active route location data: [{},{}]", lat, lng);

						Coordinates coordinates = new Coordinates(lat, lng);
						// The lock is held through the worker call, so the stored coordinate
						// cannot change between the comparison and the send.
						synchronized (lastSeenMapMatchedCoordinatesLock) {

							// Example: if planning stored the map-matched coordinate (lat, lng)
							// and the end coordinate is the same pair, nothing is sent; any other
							// pair is sent with CHECK.
							if (!coordinates.equals(lastSeenMapMatchedCoordinates)) {

								if (navCloudUpdateActiveRouteWorker != null) {
									navCloudUpdateActiveRouteWorker.newActiveRouteToNavCloud(lat, lng,
											NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute.CHECK);
								}
							} else {
								//NavKit doesn't have to be notified of the map matched coordinate
								LOGGER.debug("Active Route Flow: Ignoring map matched location: lat {}, lng {}", lat, lng);
							}
						}
					}

					@Override
					public void onNoCoordinateReceived() {
						LOGGER.error("No location data is found for location handle {}", endHandle);
					}

					@Override
					public void onFail(String reason) {
						LOGGER.error("Couldn't retrieve location data for location handle {}: {}", endHandle, reason);
					}
				});
			}

			@Override
			public void onNoLocations() {
				LOGGER.error("No location handle is found for active route handle {}", routeHandle);
			}

			@Override
			public void onFail(String reason) {
				LOGGER.error("Couldn't retrieve location handle for active route handle {}: {}", routeHandle, reason);
			}
		};
	}

	/**
	 * Logs changes on route activation.
	 * @param routeHandle handle of the route
	 * @return the listener
	 */
	RouteHandleListener createRouteHandleListener(final long routeHandle) {

		// onRoute logs the handle it receives as a parameter, which shadows the captured one;
		// onNoRoute and onFail log the captured handle.
		return new RouteHandleListener() {

			@Override
			public void onRoute(final long routeHandle) {
				LOGGER.debug("Route activated: routeHandle {}", routeHandle);
			}

			@Override
			public void onNoRoute() {
				LOGGER.debug("Route removed: routeHandle {}", routeHandle);
			}

			@Override
			public void onFail(final String reason) {
				LOGGER.debug("Error while trying to set a route: routeHandle {}", routeHandle);
			}
		};
	}

	/**
	 * gets location handles for all waypoints
	 *
	 * @param taskSet Current TaskSet
	 * @param waypoints - List of Waypoints all along the route
	 */
	private long[] getAllLocationHandlesForWaypoints(TaskSet taskSet, List<Location> waypoints) {
		// An empty waypoint list produces an empty futures list, which allAsList completes at
		// once, so the result is an empty array.
		List<ListenableFuture<Long>> futures = new ArrayList<ListenableFuture<Long>>(waypoints.size());
		for (Location location : waypoints) {
			futures.add(getWaypointLocationHandle(taskSet, location));
		}
		ListenableFuture<List<Long>> getLocationHandlesTask = Futures.allAsList(futures);

		long[] waypointHandles;
		try {
			// This fails on a timeout, on any failed future, and also when a waypoint had no
			// handle, because Longs.toArray throws on the null element.
			waypointHandles = Longs.toArray(getLocationHandlesTask.get(10, TimeUnit.SECONDS));
		} catch (Exception e) {
			LOGGER.info("Error while retrieving locationHandle for Waypoints:", e);
			for (ListenableFuture<Long> future : futures) {
				try {
					// Only completed futures are read; failed ones throw and are ignored, and null
					// results have nothing to release.
					Long handle = future.isDone() ? future.get() : null;
					if (handle != null) {
						taskSet.releaseLocationHandles(handle);
					}
				} catch (Exception ignored) {
					// This waypoint has no handle to release.
				}
			}
			// Null signals that the waypoint handles could not be obtained; every handle that had
			// arrived has already been released above.
			waypointHandles = null;
		}
		return waypointHandles;

	}

	/**
	 * gets TomTom location handle for given waypoint
	 *
	 * @param taskSet Current TaskSet
	 * @param waypoint Waypoint along the route
	 */
	private ListenableFuture<Long> getWaypointLocationHandle(TaskSet taskSet, Location waypoint) {
		// Bridges the callback into a future: it holds the handle, null when there is no handle,
		// or an exception when the lookup fails.
		final SettableFuture<Long> future = SettableFuture.create();

		taskSet.getLocationHandleForCoordinates(waypoint.getLatitudeE6(), waypoint.getLongitudeE6(), new LocationHandleListener() {
			@Override
			public void onLocationHandle(long locationHandle) {
				future.set(locationHandle);
			}

			@Override
			public void onNoLocationHandle() {
				future.set(null);
			}

			@Override
			public void onFail(String s) {
				future.setException(new GetLocationException("Error getting locationHandle " + s));
			}
		});
		return future;
	}
}
