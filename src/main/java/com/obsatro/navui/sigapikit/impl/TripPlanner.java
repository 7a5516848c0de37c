/*
 * Connects trip requests from the API side to the navigation task kit. The planning methods
 * validate their input, build a Trip proxy with createTrip and start planning. The listener
 * objects held in fields receive task callbacks and keep trip, route, waypoints and
 * destinationInfo in step with the active route, reporting through sigApiContext and tripManager.
 * initialise must run before any planning call, because it creates the tasks and managers and
 * registers the listeners; close unregisters and releases them. The package-visible fields are
 * shared with those listener classes.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Address;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Track;
import com.obsatro.navapp.Trip;
import com.obsatro.navapp.Trip$PlanListener;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.apikit.ApiContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.sigapikit.SigApiContext;
import com.obsatro.navui.sigapikit.utils.ConversionUtils;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.TrackManager;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripPlanner
{

    /**
     * Static, so shared by all planners; it is used when an earlier temporary track is removed
     * before a new import.
     */
    static final TrackTask.TrackRemovalListener trackRemovalListener = new TripPlanner$2();

    final TripManagerImpl tripManager;

    /**
     * Passed to the Routeable, Address, Trip and WaypointInfo objects this planner creates.
     */
    final int ownerId;

    final AppContext appContext;

    final SigApiContext sigApiContext;

    private final SigTaskContext taskContext;

    RoutePlanningTask planningTask;

    RouteGuidanceTask guidanceTask;

    private LocationStorageTask locationStorageTask;

    CurrentPositionManager positionManager = null;

    private RouteManager routeManager = null;

    TrackManager trackManager = null;

    /**
     * Trip currently planned or followed; it is replaced by createTrip and updateRouteAndTrip and
     * reset by clearTrip.
     */
    Trip trip = null;

    /**
     * Last route accepted by updateRouteAndTrip; the trip id of its route plan decides whether a
     * new route replaces the trip.
     */
    Route route = null;

    /**
     * Temporary track of the last completed import, removed before the next import starts.
     */
    TrackTask.TrackDetails trackDetails = null;

    /**
     * Set by cancelTripPlan and consumed when the guidance task reports a null active route, which
     * then yields TRIP_CANCELLED.
     */
    boolean planCancelPending = false;

    /**
     * ETA and offset of the trip destination. It is created lazily by progress events or by
     * getWaypointEta and dropped whenever the trip is rebuilt or cleared.
     */
    WaypointInfo destinationInfo = null;

    /**
     * One entry per trip via point, in route order; the arrival and progress listeners use list
     * positions as indices.
     */
    final List<WaypointInfo> waypoints = new ArrayList<WaypointInfo>();

    /**
     * Holds at most one entry per InfoListener, because registration first removes any existing
     * one; entries compare by identity.
     */
    private final Set<TripPlanner$EtaListener> etaListeners = new HashSet<TripPlanner$EtaListener>();

    private final TripPlanner$TrackImporter trackImporter = new TripPlanner$TrackImporter(this);

    /**
     * Callback for routes proposed by the route planning task
     */
    private final RoutePlanningTask.RoutePlanningProposalListener proposalListener = new TripPlanner$1(this);

    private final LocationStorageTask$LocationListener locationListener = new TripPlanner$3(this);

    /**
     * Callback for routes activated by the route guidance task
     */
    private final RouteGuidanceTask.ActiveRouteListener activeRouteListener = new TripPlanner$4(this);

    /**
     * Callback for arrival at the route destination
     */
    private final RouteGuidanceTask$RouteArrivalListener routeArrivalListener = new TripPlanner$5(this);

    /**
     * Callback for waypoints arrival
     */
    private final ItineraryPointArrivalListener itineraryArrivalListener = new TripPlanner$6(this);

    /**
     * RouteProgressListener implementation
     */
    private final RouteGuidanceTask$RouteProgressListener routeProgressListener = new TripPlanner$7(this);


    public TripPlanner(final AppContext appContext, final ApiContext apiContext,
                       final TripManagerImpl tripManager, final int ownerId)
    {
        this.appContext = appContext;
        this.sigApiContext = (SigApiContext) apiContext;
        this.taskContext = (SigTaskContext) appContext.getTaskKit();
        this.tripManager = tripManager;
        this.ownerId = ownerId;
    }

    /**
     * Each step is guarded by a null check, so repeated calls neither create a second task nor
     * register a listener twice. After close every reference is null again, and the next call
     * rebuilds them.
     */
    public void initialise()
    {
        if (planningTask == null) {
            planningTask = taskContext.newTask(RoutePlanningTask.class);
            planningTask.addRoutePlanningProposalListener(proposalListener);
        }

        if (guidanceTask == null) {
            guidanceTask = taskContext.newTask(RouteGuidanceTask.class);
            guidanceTask.addActiveRouteListener(activeRouteListener);
            guidanceTask.addRouteArrivalListener(routeArrivalListener);
            guidanceTask.addRouteProgressListener(routeProgressListener);
        }
        if (locationStorageTask == null) {
            locationStorageTask = taskContext.newTask(LocationStorageTask.class);
        }
        if (positionManager == null) {
            positionManager = taskContext.getManager(CurrentPositionManager.class);
        }
        if (routeManager == null) {
            routeManager = taskContext.getManager(RouteManager.class);
            routeManager.addItineraryPointArrivalListener(itineraryArrivalListener);
        }
        if (trackManager == null) {
            trackManager = taskContext.getManager(TrackManager.class);
        }
    }

    /**
     * Listeners are removed before each task is released. The position and track managers only
     * lose their references here, as no listener was added to them.
     */
    public void close()
    {
        if (planningTask != null) {
            planningTask.removeRoutePlanningProposalListener(proposalListener);
            planningTask.release();
            planningTask = null;
        }

        if (guidanceTask != null) {
            guidanceTask.removeActiveRouteListener(activeRouteListener);
            guidanceTask.removeRouteArrivalListener(routeArrivalListener);
            guidanceTask.removeRouteProgressListener(routeProgressListener);
            guidanceTask.release();
            guidanceTask = null;
        }

        if (locationStorageTask != null) {
            locationStorageTask.release();
            locationStorageTask = null;
        }

        positionManager = null;

        if (routeManager != null) {
            routeManager.removeItineraryPointArrivalListener(itineraryArrivalListener);
            routeManager = null;
        }

        if (trackManager != null) {
            trackManager = null;
        }
    }

    final Trip getTrip()
    {
        return trip;
    }

    /**
     * Planning is asynchronous: the destination is looked up among stored locations, and the route
     * is planned from the location listener's callback.
     */
    final void planTrip(final Routeable dest, Trip$PlanListener listener)
    {
        // A null destination, or coordinates the constructor rejects, end the call without telling
        // the listener.
        if (dest == null) {
            return;
        }

        Wgs84CoordinateImpl destCoord = null;
        try {
            destCoord = new Wgs84CoordinateImpl(
                    NavAppClientUtils.toMicroDegrees(dest.getLatitude()),
                    NavAppClientUtils.toMicroDegrees(dest.getLongitude()));
        } catch (final IllegalArgumentException e) {
            return;
        }
        sigApiContext.setPlanListener(trip, listener);

        // createTrip also resets waypoints and destinationInfo, so the ETAs of the previous trip
        // are gone from this point on.
        this.trip = createTrip(dest, null);
        // the route is planned once the location has been retrieved
        locationStorageTask.getLocationByCoordinate(destCoord, locationListener);
    }

    final void planTripWithWaypoints(final Routeable dest, final List<Routeable> waypoints,
                                     Trip$PlanListener listener)
    {
        planRouteWithAlgorithm(dest, waypoints,
                RoutePlanningTask.InsertionAlgorithm.ADD_TO_BACK, listener);
    }

    final void planTripWithCriteria(final Routeable dest, final List<Routeable> waypoints, final JSONObject criteria, Trip$PlanListener listener)
    {
        /*
         * Retrieve the optimization criteria required by the user
         */
        if (criteria == null) {
            return;
        }
        // The criteria must hold waypoints_order set to shortest (HAMILTONIAN_PATH) or specified
        // (ADD_TO_BACK). A null object, a missing key or any other value ends the call silently.
        final String string = criteria.optString("waypoints_order", null);
        if (string == null) {
            return;
        }

        RoutePlanningTask.InsertionAlgorithm iAlgo;
        if ("shortest".equals(string)) {
            iAlgo = RoutePlanningTask.InsertionAlgorithm.HAMILTONIAN_PATH;
        } else if ("specified".equals(string)) {
            iAlgo = RoutePlanningTask.InsertionAlgorithm.ADD_TO_BACK;
        } else {
            return;
        }
        planRouteWithAlgorithm(dest, waypoints, iAlgo, listener);

    }

    final void planTrack(Track track, JSONObject criteria, Trip$PlanListener planListener)
    {
        final JSONArray track_lat = track.getLatitudes();
        final JSONArray track_lon = track.getLongitudes();

        /*
         * Retrieve the planning state required by the user
         */
        if (criteria == null) {
            return;
        }

        // planning_state must be preview, activate_to_start or activate_to_nearest, each mapped to
        // the matching TrackPlanningState; anything else, or null criteria, plans nothing.
        final String string = criteria.optString("planning_state", null);
        if (string == null) {
            return;
        }

        RoutePlanningTask.TrackPlanningState pState;
        if ("preview".equals(string)) {
            pState = RoutePlanningTask.TrackPlanningState.PREVIEW;
        } else if ("activate_to_start".equals(string)) {
            pState = RoutePlanningTask.TrackPlanningState.ACTIVATE_TO_START_POINT;
        } else if ("activate_to_nearest".equals(string)) {
            pState = RoutePlanningTask.TrackPlanningState.ACTIVATE_TO_NEAREST_POINT;
        } else {
            return;
        }

        trackImporter.startImportAndPlan(planListener, track_lat, track_lon, pState);
    }

    private void planRouteWithAlgorithm(final Routeable dest, final List<Routeable> waypoints,
                                        final RoutePlanningTask.InsertionAlgorithm iAlgo, Trip$PlanListener listener)
    {
        /*
         * Check waypoints and destination
         */
        if (dest == null) {
            return;
        }
        if (waypoints == null) {
            return;
        }

        // At most 255 waypoints are accepted; a list of 256 is rejected without a report.
        if (waypoints.size() > 255) {
            return;
        }

        // All validation happens before any state changes, so a rejected request leaves the
        // current trip and route untouched.
        final List<Wgs84Coordinate> wayPts;
        try {
            wayPts = ConversionUtils.createCoordinateList(waypoints, -1);
        } catch (final IllegalArgumentException e) {
            return;
        }

        Wgs84CoordinateImpl endCoord = null;
        try {
            endCoord = new Wgs84CoordinateImpl(dest.getLatitude(), dest.getLongitude());
        } catch (final IllegalArgumentException e) {
            return;
        }

        sigApiContext.setPlanListener(trip, listener);
        trip = createTrip(dest, waypoints);
        // The active route is dropped before planning; the resulting route reaches the trip
        // through the active-route callback.
        guidanceTask.deactivateRoute();

        // the route will be created now
        planningTask.planRoute(null, endCoord, wayPts, iAlgo);
        ApiManager.launchNavApp(appContext);
    }

    final void cancelTripPlan(final Trip oldRoute, Trip$PlanListener planListener)
    {
        if (oldRoute == null) {
            return;
        }

        // Only the current trip can be cancelled; any other trip is ignored.
        if (!oldRoute.equals(this.trip)) {
            return;
        }

        // The listener is cleared first and reinstalled only when a route is active, so with no
        // active route nothing is reported.
        sigApiContext.setPlanListener(trip, null);
        if (guidanceTask.getActiveRoute() != null) {

            guidanceTask.deactivateRoute();
            // the cancellation is reported when the route deactivation arrives
            planCancelPending = true;
            // reinstall listener
            sigApiContext.setPlanListener(trip, planListener);
        }

    }

    /**
     * @return whether the given trip is the current one.
     */
    final boolean checkTrip(final Trip activeRoute)
    {
        // A null argument is never the current trip.
        if (activeRoute == null) {
            return false;
        }

        return activeRoute.equals(this.trip);
    }

    public void getWaypoints(final Trip requestedTrip, final Trip.WaypointsListListener waypointsListListener)
    {
        if (requestedTrip == null) {
            return;
        }

        if (!requestedTrip.equals(this.trip)) {
            return;
        }

        final int wpSize = waypoints.size();
        final List<Routeable> allWaypoints = new ArrayList<Routeable>(wpSize);

        if (wpSize > 0) {
            for (final WaypointInfo wpi : waypoints) {
                allWaypoints.add(wpi.getRouteable());
            }
        }
        // the collected list is not handed to the listener
    }

    public void getWaypointEta(final Trip requestedTrip, final Routeable rt, Trip.EtaListener replyListener)
    {
        if (requestedTrip == null) {
            return;
        }

        if (!requestedTrip.equals(this.trip)) {
            return;
        }
        if (rt == null) {
            return;
        }
        JSONObject eta = null;
        final Routeable tripDestination = trip.getDestination();
        // The destination is answered from destinationInfo. When no progress event has created it
        // yet, it is built here from the route summary, which requires route to be set.
        if (rt.equals(tripDestination)) {
            if (destinationInfo == null) {
                destinationInfo = new WaypointInfo(tripDestination, ownerId);

                final SystemTimeProvider$LocalTimeInfo localTime =
                        positionManager.getLocalTimeInfo();
                // The ETA is the travel time added to the current UTC seconds; for example 1800 s
                // of travel at UTC 1000000 gives 1001800.
                final RouteSummary summary = this.route.getRouteSummary();
                // set the eta
                destinationInfo.setEta(summary.getTravelTime() + localTime.getUTC());

                final SystemTimeProvider$LocalTimeInfo offsetTime =
                        positionManager.getLocalTimeInfo();
                final RouteSummary offsetSummary = this.route.getRouteSummary();
                // UTC seconds to milliseconds
                final long currentTime = offsetTime.getUTC() * 1000L;
                final int offset;

                final TimeZone dstTimeZone = offsetSummary.getDestinationTimeZone();
                final TimeZone departureTimeZone = offsetSummary.getDepartureTimeZone();
                // no offset without both time zones or with the local-time zone
                if (departureTimeZone == null ||
                        dstTimeZone == null ||
                        "navui/local-time".equals(departureTimeZone.getID())) {
                    // -1 marks an offset that cannot be given.
                    offset = -1;
                } else {
                    // Destination zone offset minus departure zone offset, taken at the current
                    // instant and turned into seconds; a destination at UTC+1 and a departure at
                    // UTC give (3600000 - 0) / 1000 = 3600.
                    offset = (dstTimeZone.getOffset(currentTime) -
                            departureTimeZone.getOffset(currentTime)) / 1000;
                }
                destinationInfo.setOffset(offset);
            }
            eta = destinationInfo.getJson();
        }

        // Any other Routeable is looked up among the waypoints, and the first equal one is used.
        if (eta == null) {
            for (final WaypointInfo wpi : waypoints) {

                final Routeable wp = wpi.getRouteable();
                if (wp.equals(rt)) {
                    eta = wpi.getJson();
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds a Trip from a route. The via points come from the guidance task, and the
     * destination comes from the end location of a copy of the route plan, with its address
     * attached to the new destination proxy.
     */
    final Trip createTripFromRoute(final Route route)
    {
        final List<Location2> realLocations =
                this.guidanceTask.getAllViaLocations();
        final List<Routeable> via = ConversionUtils.createRouteableList(realLocations,
                0, false, ownerId);
        // The via locations are released once they have been converted.
        LocationUtils.releaseLocations(realLocations);
        final RoutePlan rp = route.getRoutePlanCopy();
        final Location2 destination = rp.getEndLocation();

        // A route plan without an end location fails here; updateRouteAndTrip calls this only
        // after getRouteDestination has returned a coordinate.
        if (null == destination) {
            throw new NavAppInternalException("createNewTripObject called without a valid destination");

        }

        final Wgs84Coordinate coord = destination.getCoordinate();
        final Routeable to = NavAppClientUtils.createRouteable(
                coord.getLatitude(), coord.getLongitude(), ownerId);
        final DataObjectInvocationHandler toHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(to);

        final Address addr = ConversionUtils.createAddress(destination
                .getAddress(), ownerId);
        toHandler.setValue("getAddress", addr);

        // The plan copy is released only after the coordinate and address have been read from it.
        rp.release();

        return createTrip(to, via);
    }

    /**
     * Both to and each via must be proxies backed by a DataObjectInvocationHandler; otherwise
     * Proxy.getInvocationHandler or the cast fails.
     */
    private Trip createTrip(final Routeable to, final List<Routeable> via)
    {
        final DataObjectInvocationHandler handler = new DataObjectInvocationHandler(Trip.class, ownerId);

        // The trip, its destination and every via get fresh uids each time a trip is built.
        ReflectionUtils.assignNewUid(handler);
        ReflectionUtils.assignNewUid((DataObjectInvocationHandler) Proxy.getInvocationHandler(to));
        handler.setValue("getDestination", to);

        List<Routeable> vias = via;
        if (vias == null) {
            vias = new ArrayList<Routeable>();
        }
        // build waypoints list
        destinationInfo = null;
        // Old ETA state is dropped and rebuilt in via order, which is the order the arrival and
        // progress listeners index into.
        waypoints.clear();

        for (final Routeable v : vias) {
            final DataObjectInvocationHandler viaHandler =
                    (DataObjectInvocationHandler) Proxy.getInvocationHandler(v);
            ReflectionUtils.assignNewUid(viaHandler);
            final WaypointInfo wi = new WaypointInfo(v, ownerId);
            waypoints.add(wi);
        }
        // A null via list gives a trip with zero waypoints.
        handler.setValue("getWaypointsCount", vias.size());

        return (Trip) handler.toProxy();

    }

    /**
     * Used after failed planning, an unresolved destination or a null active route; route and
     * trackDetails are kept.
     */
    final void clearTrip()
    {
        this.trip = null;
        this.destinationInfo = null;
        this.waypoints.clear();
    }

    /**
     * Returns the coordinate of the plan's end location, or null, and releases the plan copy on
     * both paths.
     */
    static Wgs84Coordinate getRouteDestination(final Route route)
    {
        Wgs84Coordinate result;

        Location2 destLoc;
        final RoutePlan rp = route.getRoutePlanCopy();

        destLoc = rp.getEndLocation();

        if (destLoc != null) {
            result = destLoc.getCoordinate();
            rp.release();
        } else {
            result = null;
            rp.release();
        }

        return result;
    }

    /**
     * Returns true when the held trip was replaced or dropped, which callers use to decide whether
     * to notify trip listeners.
     */
    boolean updateRouteAndTrip(final Route route)
    {
        boolean result = false;

        if (route != null) {
            final Wgs84Coordinate coord = getRouteDestination(route);
            if (coord != null) {
                final Route oldRoute = this.route;

                boolean routeDiffers = true;

                // Two routes count as the same when their SigRoutePlan trips share a trip id; with
                // no previous route, the new one always counts as different.
                if (route != null && oldRoute != null) {
                    // cast to get the rp ID
                    final SigRoutePlan newRoutePlan = (SigRoutePlan) route.getRoutePlanCopy();
                    final SigRoutePlan oldRoutePlan = (SigRoutePlan) oldRoute.getRoutePlanCopy();

                    final int newPlanId = newRoutePlan.getTrip().getTripId();
                    final int oldPlanId = oldRoutePlan.getTrip().getTripId();

                    routeDiffers = newPlanId != oldPlanId;
                    newRoutePlan.release();
                    oldRoutePlan.release();
                }

                // For a route with the same trip id, route and trip are left as they were and
                // false is returned.
                if (routeDiffers) {
                    this.route = route;

                    final Trip newTrip = createTripFromRoute(route);
                    this.trip = newTrip;
                    result = true;
                }
            }
        } else {
            // A null route reports a change only if a route was held, but the trip is cleared
            // either way.
            if (this.route != null) {
                this.route = null;
                result = true;
            }
            clearTrip();
        }
        return result;
    }

    /**
     * Only a listener for the current trip is registered.
     */
    public void registerWaypointsEtaChangeListener(final Trip requestedTrip, final Trip.InfoListener infoListener)
    {
        if (requestedTrip == null) {
            return;
        }

        if (!requestedTrip.equals(this.trip)) {
            return;
        }

        // remove previous
        unregisterWaypointsEtaChangeListener(infoListener);

        // Removing first keeps one entry per listener. Entries are distinct objects without an
        // equals override, so the set alone would not prevent duplicates.
        final TripPlanner$EtaListener etaListener = new TripPlanner$EtaListener();
        etaListener.listener = infoListener;
        etaListener.trip = requestedTrip;
        etaListeners.add(etaListener);

        final int wpSize = waypoints.size();
        final List<Object> wpList = new ArrayList<Object>(wpSize);
        for (WaypointInfo wpi : waypoints) {
            wpList.add(wpi.getRouteableInfo());
        }
    }

    public void unregisterWaypointsEtaChangeListener(Trip.InfoListener replyListener)
    {
        // Returns right after the first removal, so iteration never continues over the modified
        // set, which would raise ConcurrentModificationException.
        for (final TripPlanner$EtaListener listener : etaListeners) {
            if (listener.listener.equals(replyListener)) {
                etaListeners.remove(listener);
                return;
            }
        }
    }

    /**
     * Called by the progress listener when a waypoint ETA changed. Each waypoint's notified ETA is
     * cleared after its info is collected, and only listeners registered for the current trip are
     * matched.
     */
    final void notifyWaypointsEtaChanged()
    {
        final int wpSize = waypoints.size();
        final List<Object> wpList = new ArrayList<Object>(wpSize);
        for (WaypointInfo wpi : waypoints) {
            wpList.add(wpi.getRouteableInfo());
            wpi.clearNotifiedEta();
        }

        for (final TripPlanner$EtaListener listener : etaListeners) {
            if (listener.trip.equals(trip)) {
                // the registered listener is not called back
            }
        }
    }

}
