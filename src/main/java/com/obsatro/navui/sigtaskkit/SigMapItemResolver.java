/*
 * Connects the renderer's map item queries to the task kit managers. Route handles are looked up
 * directly. Home, work, favourite, POI, marked, coordinate, personal and safety locations are
 * requested asynchronously, and each answer is posted back through the system adaptation as a
 * runnable. The constructor registers this resolver with the route manager for active route
 * changes and planning progress, and shutdown undoes that registration. Active route changes, and
 * finished plans that have alternatives, are sent to the listener sets held here as one post per
 * listener keyed by that listener. Every location query except the safety one copies its first
 * result before delivery.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.location.SigAddress2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationAddressCallback;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$SafetyLocationListener;
import com.obsatro.navui.sigtaskkit.location.SigPoi2$SigPoi2Info;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiInfoCallback;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

/**
 * A class that can convert RouteHandle objects to real route data.
 */
public class SigMapItemResolver implements RendererContext.MapItemResolver, RouteGuidanceTask.ActiveRouteListener, RoutePlanningTask.RoutePlanningProgressListener {

    /**
     * Posts runnables to the renderer's event thread and removes posts keyed by a listener;
     * asynchronous results reach their listeners through it.
     */
    private final TaskContext$SystemAdaptation systemAdaptation;

    private final RouteManager routeManager;

    private final LocationInfoManager locationInfoManager;

    private final MapSelectionManager mapSelectionManager;

    /**
     * Internal handler used for safety location lookups along the active route; its map type is
     * fetched once in the constructor.
     */
    private final RouteInfo routeInfo;

    /**
     * Copy-on-write, so the dispatch loop in onActiveRoute iterates a snapshot while listeners are
     * added or removed by other calls; as a set, adding the same listener twice keeps one entry.
     */
    private final Set<ActiveRouteListener> activeRouteListeners = new CopyOnWriteArraySet<ActiveRouteListener>();

    /**
     * Same copy-on-write snapshot rule as the active route set, iterated by
     * onRoutePlanningProgress.
     */
    private final Set<AlternativeRoutesListener> alternativeRoutesListeners = new CopyOnWriteArraySet<AlternativeRoutesListener>();

    /**
     * Create an instance of the SigMapItemResolver class.
     * @param taskContext
     *            The task context.
     */
    public SigMapItemResolver(SigTaskContext taskContext) {
        this.systemAdaptation = taskContext.getSystemAdaptation();
        this.routeManager = taskContext.getManager(RouteManager.class);
        this.locationInfoManager = taskContext.getManager(LocationInfoManager.class);
        this.mapSelectionManager = taskContext.getManager(MapSelectionManager.class);
        this.routeInfo = taskContext.getInternalsProvider().getInternalHandler(RouteInfo.class);
        // Runs before registering with the route manager below, so it completes before any route
        // callback can reach this instance.
        this.routeInfo.retrieveMapType(taskContext);
        // From here on the route manager holds a reference to this instance until shutdown removes
        // it.
        routeManager.addActiveRouteListener(this);
        routeManager.addRoutePlanningProgressListener(this);
    }

    /**
     * Shut down this map item resolver, it will remove it's route listeners.
     */
    public void shutdown() {
        // Removes only the route manager registrations; listeners in the two sets stay registered
        // and runnables already posted are not removed.
        routeManager.removeActiveRouteListener(this);
        routeManager.removeRoutePlanningProgressListener(this);
    }

    @Override
    public Route resolveRoute(final long handle) {
        // Synchronous lookup; whatever the route manager returns for the handle is passed straight
        // through.
        return routeManager.getRoute(handle);
    }

    @Override
    public void resolveHomeLocation(long locationHandle, LocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolveHomeLocation(), locationHandle: ").append(locationHandle).append(", listener: ").append(listener);
        // The shared callback copies the first result and posts it, or posts null when the result
        // list is empty.
        locationInfoManager.getHomeByClonedHandle(locationHandle, createLocationInfoCallback(listener), 0);
    }

    @Override
    public void resolveWorkLocation(long locationHandle, LocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolveWorkLocation(), locationHandle: ").append(locationHandle).append(", listener: ").append(listener);
        locationInfoManager.getWorkByClonedHandle(locationHandle, createLocationInfoCallback(listener), 0);
    }

    @Override
    public void resolveFavoriteLocation(long locationHandle, LocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolveFavoriteLocation(), locationHandle: ").append(locationHandle).append(", listener: ").append(listener);
        locationInfoManager.getFavouriteByClonedHandle(locationHandle, createLocationInfoCallback(listener), 0);
    }

    @Override
    public void resolvePoiLocation(long locationHandle, final LocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolvePoiLocation(), locationHandle: ").append(locationHandle).append(", listener: ").append(listener);
        // Only the first POI info is used; a null list, an empty list, a null POI or an error all
        // post null, so the listener is always answered exactly once.
        locationInfoManager.getPoiByHandle(locationHandle, new LocationInfoManager$LocationInfoPoiInfoCallback() {
            @Override
            public void onPoiInfo(int requestID, List<SigPoi2$SigPoi2Info> results) {
                Location2 location = null;
                if (results != null && !results.isEmpty()) {
                    Poi2 poi = results.get(0).getPoi();
                    location = (poi == null) ? null : poi.copy();
                }
                systemAdaptation.postRunnable(createLocationResolverRunnable(listener, location));
            }

            @Override
            public void onPoiInfoError() {
                systemAdaptation.postRunnable(createLocationResolverRunnable(listener, null));
            }
        });
    }

    @Override
    public void resolveMarkedLocation(long locationHandle, final LocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolveMarkedLocation(), locationHandle: ").append(locationHandle).append(", listener: ").append(listener);
        locationInfoManager.getMarkedLocationByClonedHandle(locationHandle, new LocationInfoManager$LocationInfoCallback() {

            @Override
            public void onLocation(final int requestID, List<SigLocation2> results) {
                // The copy, not the manager's entry, is updated and delivered, while the original
                // results list is what the address lookup below receives.
                final Location2 location = (results == null || results.isEmpty()) ? null : results.get(0).copy();
                if (location instanceof SigLocation2) {
                    SigLocation2 sigLocation = (SigLocation2) location;
                    sigLocation.updateLocationType();
                }

                // Only a non-null location without an address triggers a second, asynchronous
                // address query; in that case the listener is answered from the address callback,
                // otherwise at once from the else branch.
                if (location != null && location.getAddress() == null) {
                    // we have a location but no address; ask for the address, then deliver the location
                    locationInfoManager.getAddressForLocations(results, new LocationInfoInternals$LocationAddressCallback() {
                        @Override
                        public void onLocationAddress(Map<Long, SigAddress2> results, int requestID) {
                            // The map parameter named results shadows the outer list here and is
                            // keyed by location handle.
                            if (results.isEmpty()) {
                                if (Log.errorEnabled) {
                                    // no address found; the location is delivered without it
                                }
                            } else {
                                if (location instanceof SigLocation2) {
                                    SigLocation2 sigLocation = (SigLocation2) location;
                                    // The address is found by the copy's handle, so the match
                                    // relies on the copy keeping the handle of the result sent in
                                    // the query.
                                    SigAddress2 address = results.get(location.getHandle());
                                    sigLocation.update(address);
                                }
                            }

                            // Posted whether or not an address was found, so the listener gets
                            // exactly one answer on this path.
                            systemAdaptation.postRunnable(createLocationResolverRunnable(listener, location));
                        }
                    }, 0);
                } else {
                    systemAdaptation.postRunnable(createLocationResolverRunnable(listener, location));
                }
            }
        }, 0);
    }

    @Override
    public void resolveWgs84Coordinate(Wgs84Coordinate coord, final LocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolveWgs84Coordinate(), coord: ").append(coord).append(", listener: ").append(listener);
        locationInfoManager.getLocationByCoordinate(coord, new LocationInfoManager$LocationInfoCallback() {
            @Override
            public void onLocation(final int requestID, List<SigLocation2> results) {

                // Same first-result rule as the shared callback: a null or empty list posts null,
                // and only the first entry is copied.
                final Location2 location = ((results == null || results.isEmpty()) ? null : results.get(0).copy());
                systemAdaptation.postRunnable(createLocationResolverRunnable(listener, location));
            }
        }, 0);
    }

    @Override
    public void resolveSafetyLocation(final Wgs84Coordinate coord, final SafetyLocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolveSafetyLocation(), coord: ").append(coord).append(", listener: ").append(listener);

        // The active route must be a SigRoute or the cast throws; a null route skips the query and
        // falls to the else branch.
        final SigRoute route = (SigRoute) routeManager.getActiveRoute();
        if (route != null) {
            // The coordinate is looked up on this route only; each of the outcomes below posts
            // exactly one runnable, so the listener is answered even on failure.
            routeInfo.getSafetyLocations(route, coord, new RouteInfo$SafetyLocationListener() {

                @Override
                public void onSafetyLocationsError(long requestID) {
                    if (Log.errorEnabled)
                        new StringBuilder("onSafetyLocationsError() - failed to get SafetyLocation at coord: ").append(coord);
                    systemAdaptation.postRunnable(createSafetyLocationRunnable(listener, null));
                }

                @Override
                public void onSafetyLocations(SigRoute route, List<SigSafetyLocation> results) {
                    if (Log.entryEnabled)
                        new StringBuilder("onSafetyLocations(), route: ").append(route).append(", locations: ").append(results);
                    final SafetyLocation location;
                    if (results != null && !results.isEmpty()) {
                        // Only the first safety location is delivered, and unlike the location
                        // queries it is passed without a copy.
                        location = results.get(0);
                        systemAdaptation.postRunnable(createSafetyLocationRunnable(listener, location));
                    } else {
                        if (Log.errorEnabled)
                            new StringBuilder("Failed to get SafetyLocation at coord: ").append(coord);
                        systemAdaptation.postRunnable(createSafetyLocationRunnable(listener, null));
                    }
                }
            });
        } else {
            if (Log.errorEnabled)
                new StringBuilder("Failed to get SafetyLocation at coord: ").append(coord);
            // With no active route no lookup happens at all, and the listener still receives null.
            systemAdaptation.postRunnable(createSafetyLocationRunnable(listener, null));
        }
    }

    @Override
    public void resolvePersonalLocationByUuid(String uuid, LocationResolverListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("resolvePersonalLocationByUuid(), locationUuid: ").append(uuid).append(", listener: ").append(listener);
        locationInfoManager.getPersonalLocationByUuid(uuid, createLocationInfoCallback(listener), 0);
    }

    @Override
    public String getIconSetIdForPoi(Poi2 poi, PoiCategory category) {
        // Icon set IDs are worked out by the location info manager; this method and
        // convertIconSetIdToMapForm only delegate to it.
        return locationInfoManager.getIconSetIdForPoi(poi, category);
    }

    @Override
    public String convertIconSetIdToMapForm(String iconSetId) {
        return locationInfoManager.convertIconSetIdToMapForm(iconSetId);
    }

    @Override
    public BoundingBox getActiveMapBoundingBox() {
        // Asked of the selection manager on each call rather than cached here.
        return mapSelectionManager.getActiveMapDetails().getBoundingBox();
    }

    @Override
    public void addActiveRouteListener(ActiveRouteListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("addActiveRouteListener(), listener: ").append(listener);
        // The new listener is also called right away on the caller's thread, not through a post,
        // with the current active route, which can be null when none is active; later changes
        // arrive posted from onActiveRoute.
        activeRouteListeners.add(listener);

        // Call it with the current active route immediately
        listener.onActiveRoute(routeManager.getActiveRoute());
    }

    @Override
    public void removeActiveRouteListener(ActiveRouteListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("removeActiveRouteListener(), listener: ").append(listener);
        activeRouteListeners.remove(listener);
        // Drops pending callbacks posted with this listener as token by onActiveRoute, so a
        // removed listener gets no late route; location resolver runnables are posted without a
        // token and are not affected.
        systemAdaptation.removeCallbacks(listener);
    }

    @Override
    public void addAlternativeRoutesListener(AlternativeRoutesListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("addAlternativeRoutesListener(), listener: ").append(listener);
        alternativeRoutesListeners.add(listener);
    }

    @Override
    public void removeAlternativeRoutesListener(AlternativeRoutesListener listener) {
        if (Log.entryEnabled)
            new StringBuilder("removeAlternativeRoutesListener(), listener: ").append(listener);
        alternativeRoutesListeners.remove(listener);
        // Drops alternatives deliveries already posted with this listener as token by
        // onRoutePlanningProgress.
        systemAdaptation.removeCallbacks(listener);
    }

    @Override
    public void onActiveRoute(final Route activeRoute) {
        if (Log.entryEnabled)
            new StringBuilder("onActiveRoute(), activeRoute: ").append(activeRoute);

        // One post per listener, each tagged with its listener so removeActiveRouteListener can
        // drop pending ones; all listeners share the same route object.
        for (final ActiveRouteListener listener : activeRouteListeners) {
            systemAdaptation.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    listener.onActiveRoute(activeRoute);
                }
            }, listener);
        }
    }

    @Override
    public void onRoutePlanningStarted(Criteria.RouteType routeType, boolean routeReplanned) {
        // Not implemented.
    }

    @Override
    public void onRoutePlanningProgress(RoutePlan routePlan, int progressPercentage, int bytesSent) {
        if (Log.entryEnabled)
            new StringBuilder("onRoutePlanningProgress(), routePlan: ").append(routePlan).append(", percentage: ").append(progressPercentage)
                    .append(", distance: ").append(bytesSent);
        // Alternatives are fetched only when planning reports completion: at 40 or 99 percent
        // nothing happens, and at 100 the route manager is asked for its alternatives.
        if (progressPercentage >= 100) {
            final List<Route> alternativeRoutes = routeManager.getAlternativeRoutes();
            // A null or empty list sends nothing, so listeners only hear of a non-empty set of
            // alternatives.
            if (alternativeRoutes != null && !alternativeRoutes.isEmpty()) {
                // Every listener gets the same list instance, posted with the listener as token so
                // removeAlternativeRoutesListener can drop it.
                for (final AlternativeRoutesListener listener : alternativeRoutesListeners) {
                    systemAdaptation.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onAlternativeRoutes(alternativeRoutes);
                        }
                    }, listener);
                }
            }
        }
    }

    /**
     * Creates a location info callback capable of fetching a single result from a location info query.
     * @param listener The listener to return the location to the renderer internals, this listener must have it's runnables
     *            posted to the renderer internals application event thread.
     * @return A callback which can be used to fetch a single location result.
     */
    private LocationInfoManager$LocationInfoCallback createLocationInfoCallback(final LocationResolverListener listener) {
        return new LocationInfoManager$LocationInfoCallback() {
            @Override
            public void onLocation(int requestID, List<SigLocation2> results) {
                // Only the first result is copied and delivered and any further results are
                // dropped; an empty result posts null so the listener still gets an answer.
                final Location2 location = (ComparisonUtil.collectionIsEmpty(results) ? null : results.get(0).copy());
                systemAdaptation.postRunnable(createLocationResolverRunnable(listener, location));
            }
        };
    }

    /**
     * Creates a runnable capable of passing the resolved location up to the renderer internals application event thread.
     * @param listener The listener to pass the location to.
     * @param location The located location, either home, work, poi or any other location.
     * @return A runnable capable of passing the resolved location up to the renderer internals application event thread.
     */
    static Runnable createLocationResolverRunnable(final LocationResolverListener listener, final Location2 location) {
        // Captures the listener and location now; nothing is delivered until the system adaptation
        // runs the posted runnable, and a null location is how "not found" reaches the listener.
        return new Runnable() {
            @Override
            public final void run() {
                listener.onLocationResolved(location);
            }
        };
    }

    /**
     * Creates a runnable that passes the resolved safety location to the listener.
     * @param listener The listener to pass the safety location to.
     * @param safetyLocation The located safety location
     * @return A runnable capable of passing the resolved safety location up to the renderer internals application event.
     */
    static Runnable createSafetyLocationRunnable(final SafetyLocationResolverListener listener, final SafetyLocation safetyLocation) {
        // A null safetyLocation is how failure reaches the listener; the error callback, the empty
        // result and the missing active route in resolveSafetyLocation all pass null.
        return new Runnable() {
            @Override
            public final void run() {
                listener.onSafetyLocationResolved(safetyLocation);
            }
        };
    }
}
