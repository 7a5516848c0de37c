/*
 * Passes route requests from the task-kit side to a remote route peer and sends the asynchronous
 * replies back to the callers. Outgoing calls (activateRoute, getLocation, getLocations) take a
 * fresh request id, register the caller's callback, then call the peer while holding the shared
 * lock and only if a peer is attached. Incoming calls (RouteSummary, LocationHandle, ActiveRoute,
 * ProgressOnRoute) find the callback by request id or by route handle and hand the result on.
 * RouteSummary turns the peer's planning criteria into a SigRouteCriteria through
 * buildRouteCriteria and the static integer-to-enum tables. Activation listeners are keyed by
 * route handle, and an active handle that arrives with no listener is remembered so that a
 * listener added later is told at once.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.HillinessLevel;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.State;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.WindinessLevel;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteFemaleProxy;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteActivationState;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteLocationState;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RoutePlanListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteProgressInfoListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;

/**
 * This class implements the RouteInternals interface as well as the iRouteMale interface.
 */
public final class RouteHandler extends ReflectionInterface<iRouteFemale> implements RouteInternals, iRouteMale {

    /**
     * Maps the peer's value for criterion key 1 to a task-kit route type; buildRouteCriteria
     * throws for any value not in this table (only 0 to 3 are present).
     */
    private static final Map<Integer, RouteType> routeTypes = new HashMap<Integer, RouteType>();

    /**
     * Maps the value of criterion key 30 to a windiness level; only 0 to 2 are accepted, and
     * anything else makes buildRouteCriteria throw.
     */
    private static final Map<Integer, WindinessLevel> windinessLevels;

    /**
     * Maps the value of criterion key 32 to a hilliness level; only 0 to 2 are accepted, and
     * anything else makes buildRouteCriteria throw.
     */
    private static final Map<Integer, HillinessLevel> hillinessLevels;

    static {
        routeTypes.put(0, RouteType.FASTEST);
        routeTypes.put(1, RouteType.SHORTEST);
        routeTypes.put(2, RouteType.MOST_ECONOMICAL);
        routeTypes.put(3, RouteType.WINDING);

        windinessLevels = new HashMap<Integer, WindinessLevel>();
        windinessLevels.put(0, WindinessLevel.MINIMUM);
        windinessLevels.put(1, WindinessLevel.MEDIUM);
        windinessLevels.put(2, WindinessLevel.MAXIMUM);

        hillinessLevels = new HashMap<Integer, HillinessLevel>();
        hillinessLevels.put(0, HillinessLevel.IGNORE);
        hillinessLevels.put(1, HillinessLevel.PREFER);
        hillinessLevels.put(2, HillinessLevel.AVOID);
    }

    public RouteHandler(final ReflectionFramework a_framework) {
        // Registers this handler as the male peer of interface 74, the same interface number that
        // getHandlerInterfaceRequirement reports.
        super(a_framework, ReflectionInterface$PeerType.EMale, 74, iRouteFemale.class, iRouteFemaleProxy.class);
    }

    /**
     * @return Requirements for the male side peer interface.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(74, 0);
    }

    /**
     * Holds a single progress listener: adding one replaces the previous one, and ProgressOnRoute
     * drops reports while the field is null.
     */
    private RouteInternals$RouteProgressInfoListener m_progressListener;

    /**
     * Holds pending request callbacks keyed by request id, each stored with its SigRoute;
     * RouteSummary and LocationHandle take them out by id together with the class they expect.
     */
    private final CallbacksRegistry callbacks = new CallbacksRegistry();

    /**
     * 
     * @see com.obsatro.reflection2.iRoute.iRouteMale#RouteSummary(int,
     *      com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary, com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison,
     *      com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations)
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void RouteSummary(final int a_requestID, final TiRouteSummary a_calculationSummary,
            final TiRouteSummaryComparison a_statusSummary, final TiRouteSummaryLocations a_locations)
            throws ReflectionBadParameterException {

        if (Prof.timingEnabled) {
            Prof.timestamp("RouteHandler", "KPI:routeHandler:routeSummary");
        }

        // The callback is taken out of the registry here, so a reply whose id has no pending
        // RoutePlanListener is ignored without any listener being called.
        RouteInternals$RoutePlanListener l_callback = callbacks.removeRequestCallback(a_requestID, RouteInternals$RoutePlanListener.class);

        if (l_callback != null) {
            // A null locations block is treated as a failed request: the listener receives -1 for
            // departure and destination and null for the via points and the criteria.
            if (a_locations != null) {
                // Boxes the via-point handles into a list; an empty array gives an empty list
                // rather than null.
                List<Long> l_viaPoints = new ArrayList<Long>();
                long[] l_vias = a_locations.viaPoints;
                for (long l_viaPoint : l_vias) {
                    l_viaPoints.add(l_viaPoint);
                }

                // The calculation summary is read only on this success path, so it must be
                // non-null whenever locations are present; an unknown enum code throws
                // IllegalArgumentException out of this callback before the listener is called.
                final SigRouteCriteria l_criteria = buildRouteCriteria(a_calculationSummary.planningCriteria);

                if (Log.infoEnabled) {
                    Log.info(String.format("%s(%d,%d,%d)", "RouteSummary", a_requestID, a_locations.departure,
                        a_locations.destination));
                }
                l_callback.onLocations(a_locations.departure, a_locations.destination, l_viaPoints, l_criteria);
            } else {
                if (Log.infoEnabled) {
                    Log.info(String.format("%s(%d, FAILED)", "RouteSummary", a_requestID));
                }
                l_callback.onLocations(-1, -1, null, null);
            }
        }
    }

    /**
     * Builds criteria from key/value pairs; the track id, vehicle profile id, avoid set, forbid
     * set and SYSTEM_SETTINGS state are always set. The other fields are set only when their key
     * appears, and the route type is adjusted after the loop.
     */
    public final SigRouteCriteria buildRouteCriteria(final iRouteCommonTypes$TiRoutePlanningCriterion[] a_planningCriteria) throws ReflectionBadParameterException {
        final SigRouteCriteria l_criteria = new SigRouteCriteria();
        final EnumSet<RoadType> l_avoidRoadTypes = EnumSet.noneOf(RoadType.class);
        final EnumSet<RoadType> l_forbidRoadTypes = EnumSet.noneOf(RoadType.class);
        int l_avoidRoadTypesIntegerValue;
        int l_forbidRoadTypesIntegerValue;
        // These are the defaults used when the matching key is absent: vehicle profile 1, vehicle
        // type 0 and track id -1.
        long l_vehicleProfileId = 1;
        int l_vehicleType = 0;
        int l_trackID = -1;
        // A null array throws NullPointerException, while an empty array leaves only the defaults,
        // empty avoid and forbid sets and SYSTEM_SETTINGS.
        for (final iRouteCommonTypes$TiRoutePlanningCriterion l_configItem : a_planningCriteria) {

            // Unknown keys fall to default and are ignored. If a key repeats, the last value wins
            // for the single-valued settings, but repeated mask keys 8 and 22 add to the same set,
            // so their bits combine.
            switch (l_configItem.key) {
            case 1: // planning preference
                final int l_routeType = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                // An unmapped value throws IllegalArgumentException, not the declared
                // ReflectionBadParameterException, and this aborts the whole build.
                final RouteType l_taskKitType = routeTypes.get(l_routeType);
                if (l_taskKitType == null) {
                    throw new IllegalArgumentException("unknown route type=" + l_routeType);
                }
                if (Log.debugEnabled) {
                    Log.debug(String.format("planning_pref: value=%d task_kit=%s", l_routeType, l_taskKitType));
                }
                l_criteria.setRouteType(l_taskKitType);
                break;
            case 30: // thrilling road class
                final int l_roadClass = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                final WindinessLevel l_windingLevel = windinessLevels.get(l_roadClass);
                if (l_windingLevel == null) {
                    throw new IllegalArgumentException("unknown thrilling_road_class=" + l_roadClass);
                }
                if (Log.debugEnabled) {
                    Log.debug(String.format("thrilling_road_class=%s task_kit=%s", l_windingLevel, l_windingLevel));
                }
                l_criteria.setWindinessLevel(l_windingLevel);
                break;
            case 32: // thrilling hilliness
                final int l_hillinessLevel = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                final HillinessLevel l_hilliness = hillinessLevels.get(l_hillinessLevel);
                if (l_hilliness == null) {
                    throw new IllegalArgumentException("unknown thrilling_hilliness=" + l_hillinessLevel);
                }
                if (Log.debugEnabled) {
                    Log.debug(String.format("thrilling_hilliness=%s task_kit=%s", l_hilliness, l_hilliness));
                }
                l_criteria.setHillinessLevel(l_hilliness);
                break;
            case 8: // avoided road types bit mask
                // Bit layout: 1 FREEWAY, 2 TOLL, 4 UNPAVED, 8 FERRY, 0x10 HOV, 0x20
                // NONCOMMERCIAL_VEHICLES; other bits are ignored. For example, 0x0A (10) has bits
                // 2 and 8 set and yields TOLL and FERRY.
                l_avoidRoadTypesIntegerValue = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                if ((l_avoidRoadTypesIntegerValue & 8) == 8) {
                    l_avoidRoadTypes.add(RoadType.FERRY);
                }
                if ((l_avoidRoadTypesIntegerValue & 0x10) == 0x10) {
                    l_avoidRoadTypes.add(RoadType.HOV);
                }
                if ((l_avoidRoadTypesIntegerValue & 1) == 1) {
                    l_avoidRoadTypes.add(RoadType.FREEWAY);
                }
                if ((l_avoidRoadTypesIntegerValue & 0x20) == 0x20) {
                    l_avoidRoadTypes.add(RoadType.NONCOMMERCIAL_VEHICLES);
                }
                if ((l_avoidRoadTypesIntegerValue & 2) == 2) {
                    l_avoidRoadTypes.add(RoadType.TOLL);
                }
                if ((l_avoidRoadTypesIntegerValue & 4) == 4) {
                    l_avoidRoadTypes.add(RoadType.UNPAVED);
                }
                if (Log.debugEnabled) {
                    Log.debug(String.format("avoid_roadTypes=%d task_kit=%s",
                        l_avoidRoadTypesIntegerValue, l_avoidRoadTypes.toString()));
                }
                break;
            case 22: // forbidden road types bit mask
                // Uses the same bit layout as the avoid mask; a forbidden FREEWAY (bit 1) also
                // changes a FASTEST route type after the loop.
                l_forbidRoadTypesIntegerValue = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                if ((l_forbidRoadTypesIntegerValue & 8) == 8) {
                    l_forbidRoadTypes.add(RoadType.FERRY);
                }
                if ((l_forbidRoadTypesIntegerValue & 0x10) == 0x10) {
                    l_forbidRoadTypes.add(RoadType.HOV);
                }
                if ((l_forbidRoadTypesIntegerValue & 1) == 1) {
                    l_forbidRoadTypes.add(RoadType.FREEWAY);
                }
                if ((l_forbidRoadTypesIntegerValue & 0x20) == 0x20) {
                    l_forbidRoadTypes.add(RoadType.NONCOMMERCIAL_VEHICLES);
                }
                if ((l_forbidRoadTypesIntegerValue & 2) == 2) {
                    l_forbidRoadTypes.add(RoadType.TOLL);
                }
                if ((l_forbidRoadTypesIntegerValue & 4) == 4) {
                    l_forbidRoadTypes.add(RoadType.UNPAVED);
                }
                if (Log.debugEnabled) {
                    Log.debug(String.format("forbid_roadTypes=%d task_kit=%s",
                        l_forbidRoadTypesIntegerValue, l_forbidRoadTypes.toString()));
                }
                break;
            case 21: // vehicle type
                l_vehicleType = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                break;
            case 25: // track id
                l_trackID = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                break;
            case 20: // consider traffic
                final int l_trafficIntegerValue = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                // Only the value 1 turns traffic on; any other value, 0 included, sets the never
                // flag instead.
                if (l_trafficIntegerValue == 1) {
                    l_criteria.setConsiderTrafficAlways(true);
                } else {
                    l_criteria.setConsiderTrafficNever(true);
                }
                break;
            case 33: // vehicle profile id
                // The int32 value is widened to long for the profile id.
                l_vehicleProfileId = l_configItem.value.getEiRoutePlanningCriterionTypeInt32();
                break;
            default:
                break;
            }
        }

        // vehicle type 60 selects the short truck route
        if (RouteType.FASTEST == l_criteria.getRouteType() && l_forbidRoadTypes.contains(RoadType.FREEWAY)) {
            // This runs after the loop, so the order of the criteria does not matter. FASTEST with
            // FREEWAY forbidden becomes AVOID_MOTORWAYS, and an avoided freeway (key 8) does not
            // trigger it. Because of the else-if, only one rewrite can apply.
            l_criteria.setRouteType(RouteType.AVOID_MOTORWAYS);
        } else if (RouteType.SHORTEST == l_criteria.getRouteType() && l_vehicleType == 60) {
            // For example, key 1 with value 1 (SHORTEST) together with key 21 with value 60 yields
            // SHORT_TRUCK_ROUTE; any other vehicle type leaves SHORTEST unchanged.
            l_criteria.setRouteType(RouteType.SHORT_TRUCK_ROUTE);
        }

        l_criteria.setVehicleProfileId(l_vehicleProfileId);

        l_criteria.setAvoids(l_avoidRoadTypes);
        l_criteria.setForbids(l_forbidRoadTypes);
        l_criteria.setTrackId(l_trackID);
        l_criteria.setState(State.SYSTEM_SETTINGS);
        return l_criteria;
    }

    /**
     * 
     * @see com.obsatro.reflection2.iRoute.iRouteMale#LocationHandle(int, Long)
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void LocationHandle(final int a_requestID, final Long a_locationHandle) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {

        if (a_locationHandle != null) {
            if (Log.entryEnabled) {
                Log.entry(this, String.format("%s request %d handle %d", "LocationHandle", a_requestID, a_locationHandle));
            }
            if (Log.infoEnabled) {
                Log.info(this, String.format("%s(%d,%d)", "LocationHandle", a_requestID, a_locationHandle));
            }
        } else {
            if (Log.entryEnabled) {
                Log.entry(this, String.format("%s request %d handle NULL", "LocationHandle", a_requestID));
            }
            if (Log.infoEnabled) {
                Log.info(this, String.format("%s(%d, NULL)", "LocationHandle", a_requestID));
            }
        }

        // The pending RouteDistanceMarker for this id is taken out, so it is answered at most once
        // from here.
        final RouteDistanceMarker l_callback = callbacks.removeRequestCallback(a_requestID, RouteDistanceMarker.class);
        if (l_callback == null) {
            if (Log.errorEnabled) {
                Log.error(String.format("Received location handle we weren't expecting %s", a_locationHandle));
            }
            // With no pending request, a non-null handle is passed back through peer.Release,
            // under the lock and only while a peer is attached.
            if (a_locationHandle != null) {
                synchronized (lock) {
                    if (hasPeer()) {
                        peer.Release(new long[] { a_locationHandle });
                    }
                }
            }
        } else {
            if (a_locationHandle == null) {
                // A null handle is reported to the client as -1L, the same value getLocation uses
                // for an invalid route.
                l_callback.getClient().onLocation(l_callback.getRoute(), l_callback.getRouteOffset(), -1L);
            } else {
                l_callback.getClient().onLocation(l_callback.getRoute(), l_callback.getRouteOffset(), a_locationHandle);
            }
        }
    }

    /**
     * 
     * @see com.obsatro.reflection2.iRoute.iRouteMale#LocationDistance(int, Long, Long)
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void LocationDistance(final int a_requestID, final Long a_locationHandleA, final Long a_locationHandleB) {
        // intentionally empty
    }

    /**
     * 
     * @see com.obsatro.reflection2.iRoute.iRouteMale#ActiveRoute(int, Long)
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ActiveRoute(final int a_requestID, final Long a_routeHandle) {
        if (Log.entryEnabled) {
            Log.entry(this, String.format("%s request %d routeHandle %s", "ActiveRoute", a_requestID, (a_routeHandle == null) ? "NULL"
                : a_routeHandle));
        }
        if (Log.infoEnabled) {
            Log.info(this, String.format("%s(%d,%s)", "ActiveRoute", a_requestID, (a_routeHandle == null) ? "NULL" : a_routeHandle));
        }

        // A non-null handle finds the listener registered for that handle. A null handle matches
        // the listener stored under key 0, and only when the request id is 0; otherwise there is
        // no listener.
        RouteInternals$RouteActivationState l_client = null;
        if (a_routeHandle == null) {
            if (a_requestID == 0) {
                l_client = activationStates.get(0L);
            }
        } else {
            l_client = activationStates.get(a_routeHandle);
        }

        // With no listener, the handle (possibly null) is stored as the current active route so
        // that addRouteActivationListener can notify later. When a listener is found, the stored
        // value is left unchanged.
        if (l_client == null) {
            synchronized (activationLock) {
                activeRouteHandle = a_routeHandle;
            }
        } else {
            if (Prof.timingEnabled) {
                Prof.timestamp("RouteHandler", "KPI:routeHandler:routeActive");
            }
            // The listener stays registered in activationStates and is not removed after it is
            // notified.
            l_client.onRouteActivation(a_routeHandle);
        }
    }

    /**
     * 
     * @see com.obsatro.reflection2.iRoute.iRouteMale#ProgressOnRoute(long, long, long, boolean)
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void ProgressOnRoute(final long a_routeHandle, final long a_metersFromStart, final long a_secondsFromStart,
            final boolean a_processedGuidanceInstruction) {
        if (m_progressListener != null) {
            // Meters are narrowed to int by the cast, so values above Integer.MAX_VALUE wrap,
            // while seconds are passed on as long.
            m_progressListener.onProgress(a_routeHandle, (int) a_metersFromStart, a_secondsFromStart, a_processedGuidanceInstruction);
        }

    }

    /**
     * Holds the last handle that ActiveRoute reported with no matching listener; it is null until
     * then or after a null report. It is read and written only under activationLock.
     */
    private Long activeRouteHandle = null;

    private final Object activationLock = new Object();

    /**
     * Holds one listener per route handle, and a later put for the same handle replaces the
     * earlier one. ConcurrentHashMap rejects null keys and values, so a null callback throws here.
     */
    private final Map<Long, RouteInternals$RouteActivationState> activationStates = new ConcurrentHashMap<Long, RouteInternals$RouteActivationState>();

    // ---------------- RouteInternals ------------------- //

    /**
     * @see com.obsatro.navui.sigtaskkit.internals.RouteInternals#activateRoute(long,
     *      com.obsatro.navui.sigtaskkit.internals.RouteInternals.RouteActivationState)
     */
    @Override
    public void activateRoute(final long a_routeHandle, final RouteInternals$RouteActivationState a_callback) {
        // The request id is narrowed to int, as in every outgoing request here.
        final int l_requestId = (int) getNewRequestId();
        if (Log.entryEnabled) {
            Log.entry(this, String.format("%s requestId%srouteHandle %d", "activateRoute", l_requestId, a_routeHandle));
        }
        if (Log.infoEnabled) {
            Log.info(this, String.format("%s(%d,%d)", "RequestActiveRoute", l_requestId, a_routeHandle));
        }

        // The listener is registered before the request is sent, so it is in place when the
        // ActiveRoute reply arrives; that reply is matched by route handle, not by request id. It
        // may also fire immediately if this handle is already stored as active.
        addRouteActivationListener(a_routeHandle, a_callback);
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.RequestActiveRoute(l_requestId, a_routeHandle);
                } else {
                    // Without a peer the listener is removed again, although a listener that
                    // addRouteActivationListener already notified stays notified.
                    removeRouteActivationListener(a_routeHandle);
                }
            }
        } catch (final ReflectionException e) {
            // A ReflectionException is wrapped in the unchecked TaskException, and the listener
            // stays registered in that case.
            throw new TaskException(e);
        }
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.internals.RouteInternals#getLocation(com.obsatro.navui.sigtaskkit.managers.route.SigRoute,
     *      long, com.obsatro.navui.sigtaskkit.internals.RouteInternals.RouteLocationState)
     */
    @Override
    public void getLocation(final SigRoute a_routehandle, final long a_offset, final RouteInternals$RouteLocationState a_location) {
        final int l_requestId = (int) getNewRequestId();
        final long l_handle = a_routehandle.getRouteHandle();
        if (Log.entryEnabled) {
            Log.entry(this, String.format("%s requestId %d routeHandle %d distance %d",
                "getLocation", l_requestId, l_handle, a_offset));
        }
        if (Log.infoEnabled) {
            Log.info(this, String.format("%s(%d,%d,%d)", "GetLocationHandle", l_requestId, l_handle, a_offset));
        }

        boolean l_call = true;
        // An invalid route is answered synchronously with -1L and no request is sent, even though
        // a request id was already taken.
        if (!a_routehandle.isValid()) {
            a_location.onLocation(a_routehandle, a_offset, -1L);
            l_call = false;
        }

        if (l_call) {
            try {
                synchronized (lock) {
                    if (hasPeer()) {
                        // The marker is registered before the peer call, inside the same lock, so
                        // a reply with this id finds it. Without a peer nothing is registered and
                        // the client is never called.
                        callbacks.putRequestCallback(l_requestId, new RouteDistanceMarker(a_routehandle, a_offset, a_location),
                            a_routehandle);
                        peer.GetLocationHandle(l_requestId, l_handle, a_offset);
                    }
                }
            } catch (final ReflectionException e) {
                throw new TaskException(e);
            }
        }
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.internals.RouteInternals#getLocations(com.obsatro.navui.sigtaskkit.managers.route.SigRoute,
     *      com.obsatro.navui.sigtaskkit.internals.RouteInternals.RoutePlanListener)
     */
    @Override
    public void getLocations(final SigRoute a_routehandle,
            final RouteInternals$RoutePlanListener a_locationsCallback) {

        final int l_requestId = (int) getNewRequestId();
        final long l_handle = a_routehandle.getRouteHandle();

        if (Log.infoEnabled) {
            Log.info(String.format("%s(%d,%d)", "GetRouteSummary", l_requestId, l_handle));
        }

        try {
            synchronized (lock) {
                if (hasPeer()) {
                    // The listener is answered later by RouteSummary with the same request id;
                    // without a peer it is neither registered nor called.
                    callbacks.putRequestCallback(l_requestId, a_locationsCallback, a_routehandle);
                    peer.GetRouteSummary(l_requestId, l_handle, (short) 2);
                }
            }
        } catch (final ReflectionException e) {
            throw new TaskException(e);
        }
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.internals.RouteInternals#addRouteProgressListener
     *      (com.obsatro.navui.sigtaskkit.internals.RouteInternals.RouteProgressInfoListener)
     */
    @Override
    public void addRouteProgressListener(final RouteInternals$RouteProgressInfoListener a_listener) {
        // Replaces any previous listener, because only one progress listener is kept.
        m_progressListener = a_listener;
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.internals.RouteInternals#removeRouteProgressListener
     *      (com.obsatro.navui.sigtaskkit.internals.RouteInternals.RouteProgressInfoListener)
     */
    @Override
    public void removeRouteProgressListener(final RouteInternals$RouteProgressInfoListener a_listener) {
        // Clears the field whatever listener is passed, so removing a listener that is no longer
        // current also drops the current one.
        m_progressListener = null;
    }

    @Override
    public void addRouteActivationListener(final long a_routeHandle, final RouteInternals$RouteActivationState a_callback) {
        // Replaces any listener already registered for this handle.
        activationStates.put(a_routeHandle, a_callback);
        final boolean l_activated;
        synchronized (activationLock) {
            // The stored handle is compared under activationLock, and the callback fires outside
            // the lock. For example, if ActiveRoute(5, 42L) arrived with no listener, 42 is
            // stored, and a later addRouteActivationListener(42, cb) calls
            // cb.onRouteActivation(42) at once.
            l_activated = activeRouteHandle != null && activeRouteHandle.longValue() == a_routeHandle;
        }
        if (l_activated) {
            a_callback.onRouteActivation(a_routeHandle);
        }
    }

    @Override
    public void removeRouteActivationListener(final long a_routeHandle) {
        // Removes only the listener; a stored activeRouteHandle is left as it is.
        activationStates.remove(a_routeHandle);
    }
}
