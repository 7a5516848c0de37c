/*
 * Coordinates route planning and guidance. It holds the current route plan, every plan it has seen
 * keyed by construction handle, the trips that build plans, the stored departure point, the
 * on-route flag and client route events, and it fans plan, planning, departure, arrival and demo
 * events out to sets of registered listeners. Requests such as planRoute build a Trip, whose
 * callbacks (onTripBuilt, onNewPlan) lead to startPlan; startPlan swaps the current plan through
 * setCurrentPlan2 and starts route calculation. Plans report back through onRoutePlanStateChange
 * and the notify methods, which compare the reporting plan with obtainCurrentPlan before
 * forwarding. The current plan and failed trip are guarded by planLock and the departure point by
 * departureLock, while the listener sets are copy-on-write so callbacks may add or remove
 * listeners during a broadcast.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.PositionSimulationInternals;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryImpl;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.sigtaskkit.managers.route.plan.SigAvoidRoadBlockRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.plan.SigPreviewTrackRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.plan.SigThrillingRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigAlternativesRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigClientRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigDecideBySteeringRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoListener;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoState;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPoint;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ClearType;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.InsertionAlgorithm;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProgressListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.TrackPlanningState;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteActivationState;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RestoreListener;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RoutePlanConstructionListener;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryType;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryPointArrivalListener$ItineraryLocationAndIndex;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$ReplanningStateChangeListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.sigtaskkit.managers.route.Trip$TripPopulationListener;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$ActiveItineraryStateListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$DeparturePointListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;

/**
 * Implements the plan, trip, itinerary, settings and route-activation callback interfaces itself,
 * so every plan and trip it creates reports straight back to this one instance through the methods
 * below.
 */
public final class RouteManagerImpl extends TaskKitManagerBase implements RouteInternals$RouteActivationState, RoutePlanningInternals$RestoreListener, RoutePlanningInternals$RoutePlanConstructionListener, RouteManager, SettingsManager$RouteCriteriaSettingsChangedListener, ItineraryPointArrivalListener, RoutePlanManager.RouteProviderListener, SigRoutePlan$ReplanningStateChangeListener, SigRoutePlan$StateChangeListener, Trip$TripPopulationListener, RouteElementsTask.DecisionPointListener {

    /**
     * Tag passed to Prof.timestamp when a proposal is timed in notifyProposal.
     */
    private static final String TAG = "RouteManager";
    /**
     * Shared by all instances: the static block declares which managers and internals this manager
     * needs, and the constructor resolves them through the same object, so both lists must stay in
     * step.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(RouteManager.class, RouteManagerImpl.class);

    /**
     * Fetched lazily on the first planTrack call; planTrack returns without doing anything while
     * the context cannot supply it.
     */
    private TrackManager trackManager;

    /**
     * Receives planning start and progress, but only for events raised by the current plan.
     */
    private final Set<RoutePlanningProgressListener> progressListeners = new CopyOnWriteArraySet<RoutePlanningProgressListener>();

    /**
     * Receives proposals, alternative routes and planning failures; onNoMap and
     * broadcastPlanningFailed also report failures here directly.
     */
    private final Set<RoutePlanningProposalListener> proposalListeners = new CopyOnWriteArraySet<RoutePlanningProposalListener>();

    /**
     * addActiveRouteListener rejects duplicates and replays the active route on registration, so a
     * late listener still learns the route.
     */
    private final Set<ActiveRouteListener> activeRouteListeners = new CopyOnWriteArraySet<ActiveRouteListener>();
    /**
     * Package-visible so helper classes can reach it; addRouteDemoListener replays the current
     * demo state to each new member at once.
     */
    final Set<RouteDemoListener> demoListeners = new CopyOnWriteArraySet<RouteDemoListener>();

    /**
     * Each member receives a temporary copy of the departure point that setDeparturePoint releases
     * right after the broadcast.
     */
    private final Set<RouteGuidanceTask$DeparturePointListener> departurePointListeners = new CopyOnWriteArraySet<RouteGuidanceTask$DeparturePointListener>();

    /**
     * Members receive the current on-route state as soon as they are added, then only changes of
     * that state.
     */
    private final Set<RouteGuidanceTask$OnRouteListener> onRouteListeners = new CopyOnWriteArraySet<RouteGuidanceTask$OnRouteListener>();

    private final Set<RouteGuidanceTask$ActiveItineraryStateListener> activeItineraryStateListeners = new CopyOnWriteArraySet<RouteGuidanceTask$ActiveItineraryStateListener>();

    private final Set<RouteManager.RouteElementListener> routeElementListeners = new CopyOnWriteArraySet<RouteManager.RouteElementListener>();

    /**
     * External observers of plan state; they are called after this manager has handled the change
     * itself in onRoutePlanStateChange.
     */
    private final Set<SigRoutePlan$StateChangeListener> stateChangeListeners = new CopyOnWriteArraySet<SigRoutePlan$StateChangeListener>();

    private final Set<ItineraryPointArrivalListener> itineraryPointArrivalListeners = new CopyOnWriteArraySet<ItineraryPointArrivalListener>();

    /**
     * Receives the decision points forwarded from the current plan, to which setCurrentPlan2
     * subscribes this manager.
     */
    private final Set<RouteElementsTask.DecisionPointListener> decisionPointListeners = new CopyOnWriteArraySet<RouteElementsTask.DecisionPointListener>();

    /**
     * Tracks the demo state; startPlan, stopAndClear, stopRouteDemoIfRequired and the demo
     * listener replay all branch on its getRouteDemoState().
     */
    private final RouteManagerImpl$RouteDemoStatusListener routeDemoStatusListener = new RouteManagerImpl$RouteDemoStatusListener(this, (byte) 0);

    /**
     * Written only in setCurrentPlan2 under planLock; read through obtainCurrentPlan, so callers
     * work on a snapshot that may be replaced right after the read.
     */
    private volatile SigRoutePlan currentPlan = null;

    /**
     * Plan received from the navigation cloud; it is used when the next plan is constructed or
     * replaced, and dropped afterwards.
     */
    private volatile SigRoutePlan pendingNavCloudPlan = null;

    /**
     * Every new trip is put here under its id, and stopTrip removes it; itineraryDeleted searches
     * these trips for a matching itinerary description.
     */
    private final Map<Integer, Trip> tripsById = new ConcurrentHashMap<Integer, Trip>();

    /**
     * The trip whose error was last recorded, guarded by planLock; setTripError uses it to report
     * the same failing trip only once.
     */
    private Trip failedTrip = null;

    /**
     * Plans keyed by construction handle: a plan enters when it reports PLANNING and leaves when
     * it reports INVALID, and shutdown or loss of the map clears the whole map.
     */
    final Map<Long, SigRoutePlan> plansById = new ConcurrentHashMap<Long, SigRoutePlan>();
    /**
     * Starts at 1, and getPlanCount increments before reading, so the first count handed out is 2.
     */
    private final AtomicInteger planCounter = new AtomicInteger(1);

    /**
     * A copy owned by this manager; it is released whenever it is replaced or cleared, always
     * under departureLock.
     */
    private volatile SigLocation2 departureLocation = null;

    /**
     * Guards departureLocation; the departure listeners are called outside it, on a separate copy.
     */
    private final Object departureLock = new Object();
    /**
     * Guards currentPlan and failedTrip, and is passed to the plan's addVia, removeVia, reorder
     * and criteria calls so plan changes serialise with them.
     */
    private final Object planLock = new Object();

    /**
     * True while the guidance reports a deviation from the route; isOnRoute and the on-route
     * listeners receive its inverse.
     */
    private volatile boolean onDeviation = false;

    /**
     * Client route events; the active plan is asked to rebuild its route events after each change
     * to this list.
     */
    private final List<SigClientRouteElement> clientElements = new CopyOnWriteArrayList<SigClientRouteElement>();

    /**
     * Carries the route_planning flag, set true when the current plan starts planning and false
     * when planning fails.
     */
    final SystemPubSubManager pubSubManager;
    private final RoutePlanningInternals routePlanningInternals;
    private final PositionSimulationInternals positionSimulationInternals;
    private final RouteInternals routeInternals;

    /**
     * Receives this manager in onInitialize and is shut down in onShutdown; it also publishes the
     * active route when a demo loops.
     */
    final RouteEventPubSubAdapter routeEventPubSubAdapter;
    final CurrentPositionManager currentPositionManager;
    final LocationInfoManager locationInfoManager;
    final SettingsManager settingsManager;

    static {
        // Each manager and internal declared here must be requested with the same class in the
        // constructor, otherwise the lookup there has no registered dependency.
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
        dependencyAccess.addManagerDependency(CurrentPositionManager.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);
        dependencyAccess.addInternalDependency(RoutePlanningInternals.class);
        dependencyAccess.addInternalDependency(PositionSimulationInternals.class);
        dependencyAccess.addInternalDependency(RouteInternals.class);
    }

    /**
     * Only resolves dependencies; subscriptions to settings, planning, restore, activation and
     * demo events start later in onInitialize.
     */
    public RouteManagerImpl(SigTaskContext context, TaskKitManager$InitializationObserver observer) {
        super(context, observer);
        pubSubManager = getContext().getSystemAdaptation().getPubSubManager();

        routePlanningInternals = dependencyAccess.getInternal(context, RoutePlanningInternals.class);
        positionSimulationInternals = dependencyAccess.getInternal(context, PositionSimulationInternals.class);
        routeInternals = dependencyAccess.getInternal(context, RouteInternals.class);

        routeEventPubSubAdapter = new RouteEventPubSubAdapter(pubSubManager);
        currentPositionManager = dependencyAccess.getManager(context, CurrentPositionManager.class);
        locationInfoManager = dependencyAccess.getManager(context, LocationInfoManager.class);
        settingsManager = dependencyAccess.getManager(context, SettingsManager.class);
    }

    /**
     * Registers the dependencies gathered in the static block with the task framework before any
     * instance is built.
     */
    public static void collectDependenciesAndRegister(TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    @Override
    public final synchronized void onRestoreStart() {
    }

    @Override
    public final synchronized void onRestoreComplete() {
        completeInitialization();
    }

    @Override
    protected final void onInitialize() {
        routeEventPubSubAdapter.setManager(this);
        settingsManager.addRouteCriteriaSettingsChangedListener(this);
        positionSimulationInternals.addDemoListener(routeDemoStatusListener);
        routePlanningInternals.addRoutePlanConstructionListener(this);
        routePlanningInternals.addRestoreListener(this);
        routeInternals.addRouteActivationListener(0L, this);
    }

    @Override
    protected final synchronized void onShutdown() {
        routeEventPubSubAdapter.shutdown();
        routePlanningInternals.removeRestoreListener(this);
        routePlanningInternals.removeRoutePlanConstructionListener(this);
        progressListeners.clear();
        proposalListeners.clear();
        activeRouteListeners.clear();
        demoListeners.clear();
        departurePointListeners.clear();
        onRouteListeners.clear();
        activeItineraryStateListeners.clear();
        routeElementListeners.clear();
        stateChangeListeners.clear();
        itineraryPointArrivalListeners.clear();
        // The stored departure copy is released under departureLock so a concurrent
        // setDeparturePoint cannot release it a second time.
        synchronized (departureLock) {
            if (departureLocation != null) {
                departureLocation.release();
                departureLocation = null;
            }
        }

        // The demo listener is detached before the demo is stopped, so the stop is no longer
        // tracked by routeDemoStatusListener.
        positionSimulationInternals.removeDemoListener(routeDemoStatusListener);
        stopRouteDemoIfRequired();
        // Iterating the key set of a ConcurrentHashMap tolerates concurrent removals; a plan
        // removed meanwhile gives null from get and is skipped.
        for (long constructionHandle : plansById.keySet()) {
            SigRoutePlan plan = plansById.get(constructionHandle);
            if (plan != null) {
                // The trip is stopped before the plan is cleared so it is also unregistered from
                // tripsById.
                stopTrip(plan.getTrip());
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("clear(").append(plan.getConstructionHandle()).append(")");
                }
                plan.clear();
            }
        }
        plansById.clear();
        completeShutdown();
    }

    @Override
    protected final void onNoMap() {
        routePlanningInternals.removeRestoreListener(this);
        routePlanningInternals.removeRoutePlanConstructionListener(this);
        routeInternals.removeRouteActivationListener(0L);
        synchronized (departureLock) {
            if (departureLocation != null) {
                departureLocation.release();
                departureLocation = null;
            }
        }
        // The current plan is read before it is cleared so that, if it was still planning,
        // proposal listeners can be told the planning failed with code 5.
        SigRoutePlan plan = obtainCurrentPlan();
        setCurrentPlan2(null);
        if ((plan != null) && (plan.getState() == SigRoutePlan$State.PLANNING)) {
            for (RoutePlanningProposalListener listener : proposalListeners) {
                listener.onRoutePlanningFailed(5, null);
            }
        }
        positionSimulationInternals.removeDemoListener(routeDemoStatusListener);
        stopRouteDemoIfRequired();
        for (long constructionHandle : plansById.keySet()) {
            SigRoutePlan routePlan = plansById.get(constructionHandle);
            if (routePlan != null) {
                stopTrip(routePlan.getTrip());
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("clear(").append(routePlan.getConstructionHandle()).append(")");
                }
                routePlan.clear();
            }
        }

        /*
         * Cleanup route related data objects.
         */
        plansById.clear();
        // With a null trip, setTripError only resets failedTrip to null; the code argument is not
        // stored anywhere in that case.
        setTripError(null, 5);
    }

    @Override
    public final void impendingMapSwitch() {
        final SigRoutePlan plan = obtainCurrentPlan();
        if (plan != null) {
            if (plan.getState() == SigRoutePlan$State.PLANNING) {
                setTripError(plan.getTrip(), 5);
                notifyPlanningFailed(5, EnumSet.noneOf(Road.RoadType.class));
            }

            stopTrip(plan.getTrip());
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("destroyPlan(").append(plan.getConstructionHandle()).append(")");
            }
            plan.destroyPlan();
        }
    }

    @Override
    protected final void onMapActivated() {
        routePlanningInternals.addRoutePlanConstructionListener(this);
        routePlanningInternals.addRestoreListener(this);
        routeInternals.addRouteActivationListener(0L, this);
        positionSimulationInternals.addDemoListener(routeDemoStatusListener);
    }

    @Override
    public final void activateRoute(Route route) {
        if (Log.entryEnabled) {
            new StringBuilder("activateRoute(), route: ").append(route);
        }

        // Any Route that is not a SigRoute is rejected with the same exception as null.
        if ((route == null) || (!(route instanceof SigRoute))) {
            throw new IllegalArgumentException("Null route received");
        }

        final SigRoute sigRoute = (SigRoute) route;

        final SigRoutePlan plan = obtainCurrentPlan();
        if ((plan != null) && (plan.contains(sigRoute.getRouteHandle()))) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("activateRoute(").append(plan.getConstructionHandle()).append(")");
            }
            plan.activateRoute(sigRoute);
        } else {
            final SigRoutePlan routePlan = sigRoute.getPlan();
            // An inactive route from another plan is activated in that plan without making the
            // plan current; the plan's later ACTIVE state change makes it current.
            if (route.isActive()) {
                setCurrentPlan2(routePlan);
            }

            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("activateRoute(").append(routePlan.getConstructionHandle()).append(")");
            }
            routePlan.activateRoute(sigRoute);
        }
    }


    /**
     * A stored route counts as stale when more than the timeout has passed since its saved UTC;
     * with no saved UTC (-1L) or no local time info the result is false.
     */
    private boolean isRouteStale() {
        boolean staleRoute = false;
        final Long routeUTC = settingsManager.getStaleRouteUTC();
        if (routeUTC != -1L) {
            final SystemTimeProvider$LocalTimeInfo localTimeInfo = currentPositionManager.getLocalTimeInfo();
            if (localTimeInfo != null) {
                final boolean staleRouteWithinRadius = settingsManager.getStaleRouteWithinRadius();
                final int staleRouteTimeout = settingsManager.getStaleRouteTimeout();

                final Long currentUtc = localTimeInfo.getUTC();
                // Example: routeUTC 1000, current UTC 5000 and timeout 3000 give a gap of 4000,
                // which exceeds 3000, so the route is stale and will not be restored.
                staleRoute = (currentUtc - routeUTC) > staleRouteTimeout;

                if (Log.debugEnabled) {
                    StringBuilder sb = new StringBuilder();
                    if (staleRoute) {
                        sb.append("route stale, will not restore,");
                    } else {
                        sb.append("route will be restored,");
                    }
                    sb.append(" route_utc=").append(routeUTC);
                    sb.append(", current_time=").append(localTimeInfo);
                    sb.append(", in_radius=").append(staleRouteWithinRadius);
                }
            }
        }
        return staleRoute;
    }

    @Override
    public final synchronized void onRoutePlanConstruction(long constructionHandle) {
        boolean isUTCUpdate = false;
        // A handle already in plansById has been handled, so a repeated construction callback is
        // ignored.
        if (plansById.get(constructionHandle) != null) {
            return;
        }

        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onRoutePlanConstruction(").append(constructionHandle).append(")");
        }

        // The trip is registered before the plan type is known so it can be linked to whichever
        // plan is created below.
        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this);
        tripsById.put(trip.getTripId(), trip);

        /*
         * Determine plan type according to settings
         */
        SigRoutePlan newPlan;
        final int lastTrackId = settingsManager.getLastTrackId();
        boolean staleRoute;

        // A pending cloud plan wins: its itinerary is copied into a decide-by-steering plan with
        // default-state criteria, stale-route data is cleared and the cloud plan is released.
        if(pendingNavCloudPlan != null){
            settingsManager.clearStaleRouteParameters();
            final SigRouteCriteria criteria = settingsManager.buildCriteria();
            criteria.setState(RoutePlan.Criteria.State.DEFAULT);
            newPlan = new SigDecideBySteeringRoutePlan(getContext(), pendingNavCloudPlan.getItinerary().copy());
            newPlan.setOrigin(RoutePlan.PlanOrigin.CLOUD);
            newPlan.setCriteria(criteria);
            // the pending plan is done now, release it..
            pendingNavCloudPlan.release();
            pendingNavCloudPlan = null;
            staleRoute = false;
        } else {
            // Without a cloud plan, a stored track id and a fresh route lead to track restore;
            // this plan is only a placeholder that is destroyed further down.
            staleRoute = isRouteStale();
            if (lastTrackId != -1 && !staleRoute) {
                newPlan = new SigDecideBySteeringRoutePlan(getContext(), new ItineraryImpl(getContext()));
                isUTCUpdate = true;
            } else {
                // Otherwise the plan type follows the decide-by-steering setting and the origin is
                // marked EXTERNAL.
                if (settingsManager.getDecideBySteering()) {
                    newPlan = new SigDecideBySteeringRoutePlan(getContext(), new ItineraryImpl(getContext()));
                } else {
                    newPlan = new SigRoutePlan(getContext(), new ItineraryImpl(getContext()));
                }
                newPlan.setOrigin(RoutePlan.PlanOrigin.EXTERNAL);
            }
        }

        // The trip and plan are linked both ways, and the manager subscribes to the plan's state
        // and route-provider events, before the plan sees the construction handle.
        trip.setExternal(constructionHandle, false, newPlan, this);
        newPlan.setTrip(trip);
        newPlan.addStateChangeListener(this);
        newPlan.addRouteProviderListener(this);

        // deal with the pre-existing plan
        final SigRoutePlan previousPlan = obtainCurrentPlan();
        // The departure point is cleared before the previous plan is dropped, so departure
        // listeners receive null first.
        setDeparturePoint(null);
        // The previous plan is destroyed and active-route listeners get a null route only when the
        // context allows map activation; otherwise it remains current until replaced below.
        if ((previousPlan != null) && getContext().allowsMapActivation()) {
            stopTrip(previousPlan.getTrip());
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("destroyPlan(").append(previousPlan.getConstructionHandle()).append(")");
            }
            previousPlan.destroyPlan();
            notifyActiveRoute(previousPlan, null);
        }

        newPlan.onRoutePlanConstruction(constructionHandle, true);

        // A stale route or the clean-on-restore setting discards the restored plan with error code
        // 5, and the one-shot clean flag is reset so the next restore proceeds normally.
        if (staleRoute || settingsManager.cleanRoutesOnRestore()) {
            newPlan.setErrorCode(5);

            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("destroyPlan(").append(newPlan.getConstructionHandle()).append(",TIME_OUT)");
            }
            newPlan.destroyPlan();
            settingsManager.setCleanRoutesOnRestore(false);
        } else {
            // For track restore the placeholder plan is destroyed and a preview track plan, with
            // its own trip and empty criteria, restores the stored track id; it is not made
            // current here.
            if(isUTCUpdate) {
                // destroy newly planned empty route plan
                newPlan.destroyPlan();
                if (Log.entryEnabled) {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("restoreTrack( ").append(lastTrackId).append(" )");
                }
                SigPreviewTrackRoutePlan routePlan = new SigPreviewTrackRoutePlan(getContext(), new ItineraryImpl(getContext()));
                final Trip trackTrip = new RouteManagerImpl$TripImpl(this, getContext(), this, routePlan);
                tripsById.put(trackTrip.getTripId(), trackTrip);
                routePlan.setCriteria(new SigRouteCriteria());
                routePlan.setPlanningState(TrackPlanningState.PREVIEW);
                routePlan.restoreWithRoute(lastTrackId);
            } else {
                // Only a plain restore makes the constructed plan current immediately.
                setCurrentPlan2(newPlan);
            }
        }
    }

    /**
     * Swaps the current plan under planLock, then outside the lock moves the itinerary arrival and
     * decision point subscriptions from the old plan to the new one and resets the on-route state.
     */
    private void setCurrentPlan2(final SigRoutePlan plan) {
        if (Log.entryEnabled) {
            final StringBuilder buf = new StringBuilder().append("setCurrentPlan");
            buf.append("(").append(plan).append(")");
        }

        final boolean isNull = (plan == null);

        final SigRoutePlan oldPlan;
        synchronized (planLock) {
            oldPlan = currentPlan;
            currentPlan = plan;
        }

        if (Log.verboseEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("currentPlan = ").append(isNull ? "null" : plan.getConstructionHandle());
        }

        if (oldPlan != null) {
            oldPlan.getTrip().getItinerary().removeItineraryPointArrivalListener(this);
            oldPlan.removeDecisionPointListener(this);
        }

        // Resets to on-route with handle -1L; on-route listeners are notified only if the previous
        // state was a deviation.
        onDeviationState(-1L, false);

        if (!isNull) {
            plan.addDecisionPointListener(this);
            plan.getTrip().getItinerary().addItineraryPointArrivalListener(this);
            // The replanning listener is added here, so every plan made current reports replanning
            // changes to this manager.
            plan.addReplanningStateChangeListener(this);
        }
    }

    /**
     * Sets the route_planning pub-sub flag to true; notifyPlanningFailed sets it back to false.
     */
    private void notifyPlanningStarted(final SigRoutePlan plan, RoutePlan.Criteria.RouteType routeType) {

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ROUTE_PLANNING_STARTED);
        }

        pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_planning", true);

        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onRoutePlanningStarted( ").append(routeType).append(")");
        }
        for (final RoutePlanningProgressListener listener : progressListeners) {
            listener.onRoutePlanningStarted(routeType, plan.isReplanning());
        }
    }

    @Override
    public final void onRoutePlanningStarted(SigRoutePlan plan, Route.RouteType routeType, RoutePlan.Criteria.RouteType criteriaType) {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (Log.messageSequenceChartEnabled) {
            StringBuilder temp = new StringBuilder();
            temp.append("onRoutePlanningStarted(").append(plan.getConstructionHandle()).append(",").append(routeType).append(",").append(criteriaType).append(")");
        }
        if (plan.equals(currentPlan)) {
            notifyPlanningStarted(currentPlan, criteriaType);
        }
    }

    @Override
    public final void onRoutePlanningProgress(final SigRoutePlan plan, final int progressPercentage, final long distanceRemaining) {
        if (Log.entryEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("onPlanProgress()").append(", %: ").append(progressPercentage);
            buf.append(", dist: ").append(distanceRemaining);
        }
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("onRoutePlanningProgress").append("(").append(plan.getConstructionHandle());
            buf.append(",").append(progressPercentage).append(",");
            buf.append(distanceRemaining).append(")");
        }

        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (plan.equals(currentPlan)) {
            if (Log.messageSequenceChartEnabled) {
                final StringBuilder buf = new StringBuilder();
                buf.append("onPlanProgress").append("(").append(plan.getConstructionHandle());
                buf.append(",").append(progressPercentage).append(",");
                buf.append(distanceRemaining).append(")");
            }
            for (final RoutePlanningProgressListener listener : progressListeners) {
                listener.onRoutePlanningProgress(null, progressPercentage, (int) distanceRemaining);
            }
        }
    }

    @Override
    public final void notifyProposal(SigRoutePlan routePlan, SigRoute proposedRoute, EnumSet<Road.RoadType> viaRoadTypes) {
        if (Prof.timingEnabled) {
            Prof.timestamp(TAG, "KPI:taskKit:routePlanProposed");
        }
        setTripError(null, -1);

        final boolean notDefined = (proposedRoute == null);
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        // Example: with no current plan a null proposal is forwarded, while a non-null proposal
        // from another plan is dropped because it does not equal null.
        if (((notDefined) || (routePlan.equals(currentPlan))) && ((currentPlan == null) || !currentPlan.hasPendingModification())) {
            if (Log.messageSequenceChartEnabled) {
                StringBuilder buf = new StringBuilder().append("notifyProposal(");
                buf.append(routePlan.getConstructionHandle());
                buf.append(",").append(notDefined ? "NULL" : proposedRoute.getRouteHandle());
                buf.append(")");
            }

            if (Log.messageSequenceChartEnabled) {
                StringBuilder buf = new StringBuilder().append("notifyProposalListeners(");
                buf.append(notDefined ? "NULL" : proposedRoute.getRouteHandle());
                buf.append(")");
            }
            for (RoutePlanningProposalListener listener : proposalListeners) {
                listener.onRouteProposed(proposedRoute, viaRoadTypes);
            }
        }
    }

    @Override
    public final void notifyAlternativeRouteProposal(SigRoutePlan routePlan, SigRoute alternativeRoute, RoutePlanningProposalListener.ProposalType proposalType, int routeId) {
        final boolean notDefined = (alternativeRoute == null);
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (notDefined || routePlan.equals(currentPlan)) {
            if (!settingsManager.useInDriveAlternatives()) {
                if (Log.messageSequenceChartEnabled) {
                    StringBuilder buf = new StringBuilder().append("notifyAlternative(");
                    buf.append(notDefined ? "NULL" : alternativeRoute.getRouteHandle());
                    buf.append(", ").append(proposalType).append(", ").append(routeId).append(")");
                }
                for (RoutePlanningProposalListener listener : proposalListeners) {
                    listener.onAlternativeRouteProposed(alternativeRoute, proposalType, routeId);
                }
            }
        } else if (routePlan.isActive()) {
            routePlan.setPendingUpdates(true);
        }
    }

    @Override
    public final void notifyAlternativeRouteUpdate(SigRoutePlan routePlan, SigRoute alternativeRoute, RoutePlanningProposalListener.UpdateType updateType) {
        final boolean notDefined = (alternativeRoute == null);
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((!notDefined) && (routePlan.equals(currentPlan))) {
            if (Log.messageSequenceChartEnabled) {
                StringBuilder buf = new StringBuilder().append("notifyAlternativeUpdate(");
                buf.append(alternativeRoute.getRouteHandle());
                buf.append(", ").append(updateType);
            }
            for (RoutePlanningProposalListener listener : proposalListeners) {
                listener.onAlternativeRouteUpdate(alternativeRoute, updateType);
            }
        }
    }

    @Override
    public final void notifyActiveRoute(SigRoutePlan newPlan, SigRoute activeRoute) {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        final boolean notDefined = activeRoute == null;
        if (((newPlan == null) || (newPlan.equals(currentPlan))) && ((newPlan != null) || notDefined)) {
            // For an A-B route on a plan that sets the departure point, the start location is
            // moved to the route's map-matched departure coordinate and stored as the new
            // departure point before listeners hear about the route.
            if ((!notDefined) && activeRoute.isABRoute() && newPlan.setsDeparturePoint()) {
                final SigLocation2 departure = (SigLocation2) newPlan.getStartLocation();
                departure.updateMapMatchedCoord(activeRoute.getDepartureCoordinate());
                setDeparturePoint(departure);
            }

            if (Log.messageSequenceChartEnabled) {
                StringBuilder buf = new StringBuilder().append("notifyActiveRouteListeners(");
                buf.append(notDefined ? "NULL" : activeRoute.getRouteHandle()).append(")");
            }

            for (ActiveRouteListener listener : activeRouteListeners) {
                listener.onActiveRoute(activeRoute);
            }
        }
    }

    @Override
    public final void onRoutePlanningFailed(final SigRoutePlan plan, int routePlanningFailedReason, final RoutePlan.Criteria criteria) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder buf = new StringBuilder().append("routePlanningFailed(");
            buf.append(plan.getConstructionHandle()).append(", ").append(routePlanningFailedReason);
            buf.append(", ").append(criteria);
            buf.append(")");
        }
        final SigRoutePlan modifyPlan = obtainCurrentPlan();
        if (plan.equals(modifyPlan)) {
            // Without criteria the vehicle is treated as CAR, which never allows the truck or bus
            // fallback.
            final VehicleProfileTask$VehicleProfile$VehicleType vehicleType = criteria != null ? criteria.getVehicleType() : VehicleProfileTask$VehicleProfile$VehicleType.CAR;
            // Truck and bus plans keep their trip alive so a car fallback can be tried for them.
            final boolean useFallback = (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) || (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS);
            if (!useFallback) {
                stopTrip(plan.getTrip());
            }

            // A thrilling plan only broadcasts the failure and stays current.
            if (modifyPlan instanceof SigThrillingRoutePlan) {
                notifyPlanningFailed(routePlanningFailedReason, EnumSet.noneOf(Road.RoadType.class));
            } else if (setTripError(plan.getTrip(), routePlanningFailedReason) || ((criteria != null) && useFallback)) {
                setCurrentPlan2(null);

                // rebuild the plan list, order it
                final List<SigRoutePlan> plans = new ArrayList<SigRoutePlan>();
                for (SigRoutePlan tmpPlan : plansById.values()) {
                    plans.add(tmpPlan);
                }
                // Sorting by trip id makes the candidate search prefer the plan whose trip was
                // created first.
                Collections.sort(plans, new OrderRoutePlansById());

                // find the first active or combined plan other than the failed one
                SigRoutePlan candidatePlanForDestroyOrReinstate = null;
                // The candidate is the first plan, other than the failed one, that is active or is
                // a combined plan still valid.
                for (final SigRoutePlan candidate : plans) {
                    if ((candidate.isActive() || (candidate.isCombined() && !candidate.isInvalid())) && !candidate.equals(plan)) {
                        candidatePlanForDestroyOrReinstate = candidate;
                        break;
                    }
                }
                SigRoutePlan fallbackPlan = null;

                // handle the various plan types
                if (routePlanningFailedReason == 3) {
                    if (useFallback) {
                        routePlanningFailedReason = 7;

                        // create fall-back plan
                        if (settingsManager.trackAlternatives()) {
                            // The fallback copies the failed plan, as a decide-by-steering plan
                            // when alternatives are tracked and as a plain plan otherwise.
                            fallbackPlan = new SigDecideBySteeringRoutePlan(plan);
                        } else {
                            fallbackPlan = new SigRoutePlan(plan);
                        }
                        final RoutePlan.Criteria.RouteType routeType = fallbackPlan.getCriteria().getRouteType();
                        // The fallback uses CAR with profile id 1 and MANUAL criteria; truck route
                        // types map to their car form, e.g. FASTEST_TRUCK_ROUTE becomes FASTEST,
                        // and other types are kept.
                        fallbackPlan.getCriteria().setVehicleType(VehicleProfileTask$VehicleProfile$VehicleType.CAR);
                        fallbackPlan.getCriteria().setVehicleProfileId(1L);
                        if (routeType == RoutePlan.Criteria.RouteType.FASTEST_TRUCK_ROUTE) {
                            fallbackPlan.getCriteria().setRouteType(RoutePlan.Criteria.RouteType.FASTEST);
                        } else if (routeType == RoutePlan.Criteria.RouteType.SHORTEST_TRUCK_ROUTE) {
                            fallbackPlan.getCriteria().setRouteType(RoutePlan.Criteria.RouteType.SHORTEST);
                         }
                        fallbackPlan.getCriteria().setState(RoutePlan.Criteria.State.MANUAL);
                    } else if (!plan.getCriteria().getHazmat().isEmpty()) {
                        // Remove plan without fall back
                        if (candidatePlanForDestroyOrReinstate != null) {
                            if (Log.messageSequenceChartEnabled) {
                                StringBuilder buf = new StringBuilder().append("destroyPlan(");
                                buf = buf.append(candidatePlanForDestroyOrReinstate.getConstructionHandle()).append(", FAILED_FALLBACK)");
                            }

                            // Once the candidate is destroyed and set to null, neither
                            // reinstatement nor a fallback follows, so the current plan stays
                            // cleared.
                            candidatePlanForDestroyOrReinstate.destroyPlan();
                            candidatePlanForDestroyOrReinstate = null;
                        }
                    }
                }

                // reinstate the previous plan
                if (candidatePlanForDestroyOrReinstate != null) {
                    // move associated plans if any
                    if (plan.isCombined()) {
                        // Plans associated with the failed combined plan move to the plan that
                        // takes over, so they are not lost when it is cleared.
                        for (final SigRoutePlan associatedPlan : plan.getAssociatedPlans()) {
                            plan.removeAssociatedPlan(associatedPlan);
                            candidatePlanForDestroyOrReinstate.addAssociatedPlan(associatedPlan);
                        }
                    }
                    // reinstate the candidate
                    if (Log.messageSequenceChartEnabled) {
                        StringBuilder buf = new StringBuilder().append("reinstatePlan(");
                        buf.append(candidatePlanForDestroyOrReinstate.getConstructionHandle()).append(")");
                    }
                    candidatePlanForDestroyOrReinstate.reinstatePlan();
                    // Calling the state handler directly with ACTIVE makes the candidate current
                    // and destroys the other valid plans, as a real activation would.
                    onRoutePlanStateChange(candidatePlanForDestroyOrReinstate, SigRoutePlan$State.ACTIVE);
                } else {
                    if (fallbackPlan != null) {
                        // move associated plans if any
                        if (plan.isCombined()) {
                            for (final SigRoutePlan associatedPlan : plan.getAssociatedPlans()) {
                                plan.removeAssociatedPlan(associatedPlan);
                                fallbackPlan.addAssociatedPlan(associatedPlan);
                            }
                        }
                        // set-up fall-back plan
                        replaceWithPlan(fallbackPlan);
                    } else {
                        setCurrentPlan2(null);
                    }
                }
                // The failed plan is cleared only after any takeover, and listeners receive the
                // possibly rewritten code, 7 when a fallback was built.
                plan.clear();
                notifyPlanningFailed(routePlanningFailedReason, EnumSet.noneOf(Road.RoadType.class));
            }
        } else {
            if (modifyPlan != null) {
                stopTrip(modifyPlan.getTrip());
                if (modifyPlan instanceof SigThrillingRoutePlan) {
                    notifyActiveRoute(modifyPlan, modifyPlan.getRoute());
                }

            }
        }
    }

    /**
     * Pairs with notifyPlanningStarted: logs the event, resets the route_planning flag and informs
     * proposal listeners.
     */
    private void notifyPlanningFailed(final int routePlanningFailedReason, final EnumSet<Road.RoadType> viaRoadTypes) {

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ROUTE_PLANNING_FAILED);
        }

        pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_planning", false);

        broadcastPlanningFailed(routePlanningFailedReason, viaRoadTypes);
    }

    /**
     * Informs proposal listeners without touching the pub-sub flag; addVia uses it directly when
     * the via limit is reached.
     */
    private void broadcastPlanningFailed(int routePlanningFailedReason, EnumSet<Road.RoadType> viaRoadTypes) {
        for (final RoutePlanningProposalListener listener : proposalListeners) {
            listener.onRoutePlanningFailed(routePlanningFailedReason, viaRoadTypes);
        }
    }

    /**
     * Starts the given plan in place of the current one. A pending cloud plan is dropped; if it
     * has the same destination, the given plan is marked as originating from the cloud.
     *
     * @param pastePlan the new plan
     */
    final void replaceWithPlan(SigRoutePlan pastePlan) {
        // The pending cloud plan is released whether or not the destinations match, so it
        // influences at most one replacement.
        if(pendingNavCloudPlan != null){
            if (pendingNavCloudPlan.getEndLocation().equals(pastePlan.getEndLocation())) {
                pastePlan.setOrigin(RoutePlan.PlanOrigin.CLOUD);
            }
            pendingNavCloudPlan.release();
            pendingNavCloudPlan = null;
        }
        startPlan(pastePlan, false);
    }

    /**
     * Makes pastePlan current and starts its calculation; a running demo defers all of this, and
     * justConstructed is true when called from onNewPlan.
     */
    void startPlan(SigRoutePlan pastePlan, boolean justConstructed) {
        boolean pendingNotifyActiveRoute = false;

        if(pastePlan.getTrip() != null){
            pastePlan.getTrip().getItinerary();
        }

        /**
         * If there is an ongoing demo it needs to be stopped first before the
         * plan/route creation can be started. Register for the additional listeners
         * necessary to start the plan when the demo is stopped.
         */
        boolean tripUpdating = false;
        // With a demo running, a PlanRouteWhenDemoStopped helper is registered for demo and
        // position changes and the demo or fixed position is ended; nothing else is done now and
        // planning resumes through that helper.
        if (routeDemoStatusListener.getRouteDemoState() != RouteDemoState.NO_DEMO) {
            final RouteManagerImpl$PlanRouteWhenDemoStopped planRouteWhenDemoStopped = new RouteManagerImpl$PlanRouteWhenDemoStopped(this, pastePlan, justConstructed);
            addRouteDemoListener(planRouteWhenDemoStopped);
            currentPositionManager.addPositionStatusChangedListener(planRouteWhenDemoStopped);
            if (routeDemoStatusListener.getRouteDemoState() == RouteDemoState.POSITION_FIXED) {
                clearPosition();
            } else {
                stopDemo();
            }
            tripUpdating = true;
        }

        if (!tripUpdating) {
            /*
             * Remove previous errors.
             */
            setTripError(null, 0);

            final Trip.TripBehaviour behaviour = pastePlan.getBehaviour();
            // ADD, OBSCURE and REPLACE_OR_FALLBACK plans leave the previous plan alive; every
            // other behaviour replaces and later destroys it.
            final boolean replaceActive = (behaviour != Trip.TripBehaviour.ADD) && (behaviour != Trip.TripBehaviour.OBSCURE) && (behaviour != Trip.TripBehaviour.REPLACE_OR_FALLBACK);

            final SigRoutePlan oldPlan;
            synchronized (planLock) {
                oldPlan = currentPlan;
            }
            final boolean hasActivePlan = (oldPlan != null);
            // With a current plan the block runs unless it is an avoid-road-block plan; with no
            // current plan pendingNotifyActiveRoute is still false, so the block runs as well.
            if ((hasActivePlan ? !(oldPlan instanceof SigAvoidRoadBlockRoutePlan) : !pendingNotifyActiveRoute)) {
                // Replacing an A-B plan with anything other than a track preview or thrilling plan
                // copies the old plan, gives it the new destination and trip, and releases the
                // incoming plan.
                if ((hasActivePlan) && (replaceActive) && (oldPlan instanceof SigABRoutePlan) &&
                        !(oldPlan instanceof SigPreviewTrackRoutePlan) && !(pastePlan instanceof SigPreviewTrackRoutePlan) &&
                        !(pastePlan instanceof SigThrillingRoutePlan)) {
                    // Copying the plan in stead of replacing it, preserves the departure point in case of an A-B route
                    final SigRoutePlan tmp = (SigRoutePlan) oldPlan.copy();
                    tmp.setEndLocation(pastePlan.getEndLocation());
                    tmp.setTrip(pastePlan.getTrip());
                    tmp.getTrip().getItinerary().setDestinationLocation((SigLocation2) pastePlan.getEndLocation());
                    final SigRoutePlan oldPastePlan = pastePlan;
                    oldPastePlan.release();
                    pastePlan = tmp;
                }
                // Plans coming from onNewPlan skip the null active-route notification; other
                // callers tell listeners the old route is gone.
                if (!justConstructed) {
                    notifyActiveRoute(oldPlan, null);
                }
                setCurrentPlan2(null);
            }
            setCurrentPlan2(pastePlan);
            // Associated plans get only the state change subscription, so their state changes
            // reach onRoutePlanStateChange too.
            pastePlan.addStateChangeListener(this);
            pastePlan.addRouteProviderListener(this);
            for (SigRoutePlan assoc : pastePlan.getAssociatedPlans()) {
                assoc.addStateChangeListener(this);
            }

            /*
             * Plans that replace the active plan destroy the old one.
             */
            if (hasActivePlan && replaceActive) {
                stopTrip(oldPlan.getTrip());
                if (Log.messageSequenceChartEnabled) {
                    new StringBuilder("destroyPlan(").append(oldPlan.getConstructionHandle()).append(")");
                }
                oldPlan.destroyPlan();
            }

            /*
             * Start the calculation of the plan.
             */
            pastePlan.createRoutePlan();
        }
    }

    @Override
    public final void planRoute(final Location2 startLocation, final Location2 endLocation) {
        planRoute(startLocation, endLocation, null);
    }

    @Override
    public final void planRoute(Location2 departure, Location2 destination, RoutePlan.Criteria.RouteType routeType) {
        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this);
        tripsById.put(trip.getTripId(), trip);

        final SigRoutePlan previousPlan = obtainCurrentPlan();
        final boolean hasPreviousPlan = (previousPlan != null);
        final boolean hasPreviousAbPlan = hasPreviousPlan && (previousPlan instanceof SigABRoutePlan);
        final boolean hasPreviousTrackPlan = hasPreviousPlan && (previousPlan instanceof SigPreviewTrackRoutePlan);

        final boolean useDeparturePoint = ((departure == null) && !hasPreviousTrackPlan);
        final boolean previousDeparturePoint = hasPreviousAbPlan || useDeparturePoint;
        boolean releaseDeparture = false;
        if (useDeparturePoint) {
            // getDeparture hands out a copy, which is released after buildTrip below.
            departure = getDeparture();
            releaseDeparture = departure != null;
        }

        final List<RoutePlan.Criteria> criteria = new ArrayList<RoutePlan.Criteria>(1);
        // Since previousDeparturePoint is true whenever hasPreviousAbPlan is, this reduces to
        // having an A-B current plan that is not a track preview plan; routeType is then ignored
        // in favour of the old plan's criteria and via locations.
        final boolean useOldPlan = previousDeparturePoint && hasPreviousAbPlan && !hasPreviousTrackPlan;
        if (useOldPlan) {
            criteria.add(previousPlan.getCriteria());
            final Itinerary itinerary = previousPlan.getItinerary();
            trip.buildTrip((SigLocation2) departure, (SigLocation2) destination, itinerary.getViaLocations(), criteria, itinerary.getItineraryDescription(), this);
        } else { // create Itinerary from scratch
            // Otherwise criteria come from the settings, with routeType, when given, overriding
            // only the route type.
            final SigRouteCriteria criteriaToUse = this.settingsManager.buildCriteria();
            if (routeType != null) { // override criteria with given type
                criteriaToUse.setRouteType(routeType);
            }
            criteria.add(criteriaToUse);
            trip.buildTrip((SigLocation2) departure, (SigLocation2) destination, null, criteria, this);
        }

        if (releaseDeparture) {
            // release the copy obtained from getDeparture()
            departure.release();
        }
    }

    @Override
    public final void onTripBuilt(final Trip trip) {
        if (!trip.isExternal()) {
            final Itinerary itinerary = trip.getItinerary();
            if (itinerary.getItineraryType() == Itinerary$ItineraryType.FROM_A_TO_B) {
                setDeparturePoint(itinerary.getDepartureLocation());
            }
            trip.createTrip();
        }
    }

    @Override
    public final void onTripBuildFailed(final Trip trip, final int errorCode) {
        setTripError(trip, errorCode);
        notifyPlanningFailed(errorCode, EnumSet.noneOf(Road.RoadType.class));
    }

    /**
     * Returns false when trip is already the recorded failed trip, so the error is not set again;
     * otherwise records it, sets the error on a non-null trip and returns true, while a null trip
     * only clears the record.
     */
    private boolean setTripError(final Trip trip, final int errorCode) {
        boolean result;
        synchronized (planLock) {
            // Example: the first failure of trip T stores T, sets its error and returns true; a
            // second failure of T returns false and leaves the first error in place.
            if ((failedTrip != null) && failedTrip.equals(trip)) {
                result = false;
            } else {
                failedTrip = trip;
                if (failedTrip != null) {
                    trip.setError(errorCode);
                }
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void planRoute(Wgs84Coordinate departure, Wgs84Coordinate destination, RoutePlan.Criteria.RouteType routeType) {
        if (Log.entryEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("doPlanRoute");
            buf.append(" from: ").append(departure == null ? "null" : departure.toString());
            buf.append(" to: ").append(destination);
        }

        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this);
        List<RoutePlan.Criteria> criteria = null;
        if (routeType != null) {
            criteria = new ArrayList<RoutePlan.Criteria>();
            final SigRouteCriteria criteriaToUse = this.settingsManager.buildCriteria();
            criteriaToUse.setRouteType(routeType);
            criteria.add(criteriaToUse);
        }
        tripsById.put(trip.getTripId(), trip);

        trip.buildTrip(departure, destination, null, criteria, this);
    }

    @Override
    public final void planRoute(final Wgs84Coordinate departure, final Wgs84Coordinate destination) {
        planRoute(departure, destination, null);
    }

    @Override
    public final void planRoute(final Wgs84Coordinate departure,
            final Wgs84Coordinate destination,
            final List<Wgs84Coordinate> viaLocations,
            final InsertionAlgorithm viaInsertionAlgorithm) {

        if (Log.entryEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("doPlanRoute");
            buf.append(" from: ").append(departure == null ? "null" : departure.toString());
            buf.append(" to: ").append(destination);
        }

        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this);
        tripsById.put(trip.getTripId(), trip);

        if (viaInsertionAlgorithm != null) {
            trip.setInsertionOrder(viaInsertionAlgorithm);
        }

        trip.buildTrip(departure, destination, viaLocations, null, this);
    }

    @Override
    public final void planRoute(final RoutePlan routePlan) {
        final SigRoutePlan sigRoutePlan = (SigRoutePlan) routePlan;
        final Itinerary itinerary = sigRoutePlan.getItinerary();

        final SigRoutePlan preAbPlan = obtainCurrentPlan();
        if ((preAbPlan != null) && preAbPlan.isActive()) {
            stopTrip(preAbPlan.getTrip());
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("destroyPlan(").append(preAbPlan.getConstructionHandle()).append(")");
            }
            preAbPlan.destroyPlan();
        }

        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this);
        tripsById.put(trip.getTripId(), trip);
        final List<RoutePlan.Criteria> criteria = new ArrayList<RoutePlan.Criteria>();
        final RoutePlan.Criteria planCriteria = routePlan.getCriteria();
        if (planCriteria != null) {
            criteria.add(planCriteria);
        }
        trip.buildTrip(itinerary.copy(), criteria, this);
    }

    @Override
    public final void planCompletedRoutePlan(final SigRoutePlan completedPlan) {
        replaceWithPlan(completedPlan);
    }

    @Override
    public final void stopTrip(final Trip trip) {
        if (trip != null) {
            trip.stopTrip();
            tripsById.remove(trip.getTripId());
        }
    }

    @Override
    public final void planRoute(final RoutePlan plan, final List<RoutePlan.Criteria> criteria) {
        /**
         * Drop an active plan
         */
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && currentPlan.isActive()) {
            stopTrip(currentPlan.getTrip());
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("destroyPlan(").append(currentPlan.getConstructionHandle()).append(")");
            }
            currentPlan.destroyPlan();
        }

        setCurrentPlan2(null);

        final Itinerary itinerary = ((SigRoutePlan) plan).getItinerary();
        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this);
        tripsById.put(trip.getTripId(), trip);
        trip.buildTrip(itinerary.copy(), criteria, this);
    }

    @Override
    public final synchronized void onRouteActivation(final Long routeHandle) {
        if (Log.entryEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("onRouteActivation").append("(").append(routeHandle != null ? routeHandle : "NULL").append(")");
        }
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("onRouteActivation").append("(").append(routeHandle != null ? routeHandle : "NULL").append(")");
        }

        // Activations arriving without a map or during shutdown are ignored so no plan is touched
        // after cleanup.
        switch (getManagerState()) {
            case NO_MAP:
            case SHUTTING_DOWN:
            case SHUTDOWN:
                if (Log.infoEnabled) {
                    new StringBuilder("Got route activation in state: ").append(getManagerState()).append(", ignoring...");
                }
                break;
            default:
                SigRoutePlan plan = obtainCurrentPlan();
                if (routeHandle != null) {
                    for (SigRoutePlan propPlan : plansById.values()) {
                        final SigRoute route = propPlan.getRoute(routeHandle);
                        if (route != null) {
                            route.onRouteActivation(routeHandle);
                            break;
                        }
                    }
                } else if (plan != null) {
                    if ((plan.isActive()) || ((plan.getParentPlan() != null) && (plan.getParentPlan().isActive()))) {
                        final long constructionHandle = plan.getConstructionHandle();
                        // The trip is stopped before setArrived so it is unregistered before the
                        // plan reports its arrival state.
                        stopTrip(plan.getTrip());
                        if (Log.messageSequenceChartEnabled) {
                            new StringBuilder("setArrived(").append(constructionHandle).append(")");
                        }
                        if (Log.warningEnabled) {
                            plan.getPendingArrival();
                        }
                        plan.setArrived();
                    } else {
                        // Here the active plan is marked arrived without its trip being stopped.
                        SigRoutePlan activePlan = getActivePlan();
                        if (activePlan != null) {
                            final long constructionHandle = activePlan.getConstructionHandle();
                            new StringBuilder("setArrived(").append(constructionHandle).append(")");
                            activePlan.setArrived();
                        }

                    }
                }
                break;
        }
    }

    @Override
    public final synchronized void onRouteActivationFailed() {
    }

    @Override
    public final synchronized void onRoutePlanDestruction(long constructionHandle) {
        if (Log.debugEnabled) {
            final StringBuilder buf = new StringBuilder().append("onRoutePlanDestruction(");
            buf.append(constructionHandle).append(")");
        }
    }

    @Override
    public final void deactivateRoute(final Route route) {
        final SigRoute sigRoute = (SigRoute) route;
        if (sigRoute.isActive()) {
            deactivateRoute();
        } else if (sigRoute.getState() == Route.State.PROPOSED) {
            if (!settingsManager.trackAlternatives()) {
                sigRoute.getPlan().rejectRoute(sigRoute);
            }
        }
    }

    @Override
    public final void releaseRoute(final Route route) {
        final SigRoute sigRoute = (SigRoute) route;
        if (sigRoute.getState() == Route.State.PROPOSED) {
            if (!settingsManager.trackAlternatives()) {
                sigRoute.getPlan().rejectRoute(sigRoute);
            }
        }
    }

    @Override
    public final Route getActiveRoute() {
        Route result = null;
        SigRoutePlan plan = getActivePlan();
        if (plan != null) {
            final SigRoute route = plan.getRoute();
            if ((route != null) && (route.isActive() || route.isABRoute())) {
                result = route;
            } else if (Log.debugEnabled) {
                if (route != null) {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("plan has routes but not active: ").append(route.getState()).append(" handle:").append(route.getRouteHandle());
                }
            }
        }

        return result;
    }

    @Override
    public final Route getRoute(final long routeHandle) {
        // first use current plan
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        SigRoute route = null;
        if (currentPlan != null) {
            route = currentPlan.getRoute(Long.valueOf(routeHandle));
        }
        if (route == null) {
            // fallback
            for (final SigRoutePlan plan : plansById.values()) {
                if (currentPlan != null && currentPlan.equals(plan)) {
                    continue;
                }
                route = plan.getRoute(Long.valueOf(routeHandle));
                if (route != null) {
                    break;
                }
            }
        }
        return route;
    }

    @Override
    public final Route getRouteById(final long routeId) {
        // first use current plan
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        SigRoute route = null;
        if (currentPlan != null) {
            route = currentPlan.getRouteById(routeId);
        }
        if (route == null) {
            // fallback
            for (final SigRoutePlan plan : plansById.values()) {
                if (currentPlan != null && currentPlan.equals(plan)) {
                    continue;
                }
                route = plan.getRouteById(routeId);
                if (route != null) {
                    break;
                }
            }
        }
        return route;
    }

    @Override
    public final void addRouteDemoListener(final RouteDemoListener demoListener) {
        demoListeners.add(demoListener);
        switch (routeDemoStatusListener.getRouteDemoState()) {
            case NO_DEMO:
                demoListener.onSimulationNoDemo();
                break;
            case STARTED:
                demoListener.onSimulationStart();
                break;
            case PAUSED:
                demoListener.onSimulationPause();
                break;
            case POSITION_FIXED:
            default:
                demoListener.onSimulationPositionFixed();
        }
    }

    @Override
    public final void removeRouteDemoListener(final RouteDemoListener demoListener) {
        demoListeners.remove(demoListener);
    }

    @Override
    public final void startDemo() {
        positionSimulationInternals.startDemo();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.START_ROUTE_DEMO);
        }
    }

    @Override
    public final void pauseDemo() {
        positionSimulationInternals.pauseDemo();
    }

    @Override
    public final void stopDemo() {
        positionSimulationInternals.stopDemo();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.STOP_ROUTE_DEMO);
        }
    }

    @Override
    public final void stopAndClear() {
        if (routeDemoStatusListener.getRouteDemoState() != RouteDemoState.NO_DEMO) {
            // Removes itself on the first no-demo, position-fixed or stopped callback; a
            // fixed-position state replayed by addRouteDemoListener removes it straight away.
            final RouteDemoListener stopAndClearObserver = new RouteDemoListener() {
                @Override
                public void onSimulationPause() {
                    // ignore
                }

                @Override
                public void onSimulationStart() {
                    // ignore
                }

                @Override
                public void onSimulationNoDemo() {
                    // not needed anymore
                    removeRouteDemoListener(this);
                }

                @Override
                public void onSimulationPositionFixed() {
                    // not needed anymore
                    removeRouteDemoListener(this);
                }

                @Override
                public void onSimulationStopped() {
                    // not needed anymore
                    removeRouteDemoListener(this);
                }

                @Override
                public void onSimulationSpeedChanged(short newFactor) {
                    // ignore
                }
            };
            addRouteDemoListener(stopAndClearObserver);

            if (routeDemoStatusListener.getRouteDemoState() == RouteDemoState.POSITION_FIXED) {
                positionSimulationInternals.clearPosition();
            } else {
                positionSimulationInternals.stopDemo();
            }
        } else {
            deactivateRoute();
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.STOP_ROUTE_DEMO);
        }
    }

    @Override
    public final void stopRouteDemoIfRequired() {
        if (Log.verboseEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("stopRouteDemoIfRequired, current state: ").append(routeDemoStatusListener.getRouteDemoState());
        }
        if (routeDemoStatusListener.getRouteDemoState() != RouteDemoState.NO_DEMO) {
            if (routeDemoStatusListener.getRouteDemoState() == RouteDemoState.POSITION_FIXED) {
                positionSimulationInternals.clearPosition();
            } else {
                positionSimulationInternals.stopDemo();
            }
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.STOP_ROUTE_DEMO);
            }
        }
    }

    @Override
    public final void deactivateRoute() {
        final SigRoutePlan plan = getActivePlan();
        if (plan != null) {
            stopTrip(plan.getTrip());
            if (!(plan instanceof SigABRoutePlan)) {
                stopRouteDemoIfRequired();
            }
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("destroyPlan(").append(plan.getConstructionHandle()).append(")");
            }
            plan.destroyPlan();
        }
    }

    @Override
    public final SigRoutePlan getActivePlan() {
        SigRoutePlan result = obtainCurrentPlan();
        if ((result == null) || !result.complete() || !result.isActive()) {
            final List<SigRoutePlan> plans = new ArrayList<SigRoutePlan>();
            for (SigRoutePlan plan : plansById.values()) {
                plans.add(plan);
            }
            Collections.sort(plans, new OrderRoutePlansById());

            // find the first active route plan
            result = null;
            for (final SigRoutePlan plan : plans) {
                if (plan.isActive()) {
                    result = plan;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public final void setRelativeDemoSpeed(final short relativeSpeedInPercent) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("setRelativeSpeed(").append(relativeSpeedInPercent).append(")");
            final StringBuilder buf = new StringBuilder().append("setRelativeSpeed(").append(relativeSpeedInPercent).append(")");
        }

        positionSimulationInternals.setRelativeSpeed(relativeSpeedInPercent);
    }

    @Override
    public final void setCurrentPosition(final int latitudeInMicroCoord, final int longitudeInMicroCoord,
            final short headingInDegrees, final int horizontalAccuracyInMm) {

        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("setCurrentPosition(").append(latitudeInMicroCoord).append(",")
                    .append(longitudeInMicroCoord).append(",").append(headingInDegrees).append(")");
            StringBuilder buf = new StringBuilder().append("setCurrentPosition(").append(latitudeInMicroCoord).append(",").append(longitudeInMicroCoord).append(",").append(headingInDegrees).append(",").append(horizontalAccuracyInMm).append(")");
        }
        positionSimulationInternals.setCurrentPosition(latitudeInMicroCoord, longitudeInMicroCoord, (short) 0, horizontalAccuracyInMm);
    }

    @Override
    public final void clearPosition() {
        positionSimulationInternals.clearPosition();
    }

    @Override
    public final RouteDemoState getSimulationState() {
        return routeDemoStatusListener.getRouteDemoState();
    }

    @Override
    public final void onRouteCriteriaChanged() {
        final SigRouteCriteria criteria = settingsManager.buildCriteria();

        final SigRoutePlan currentPlan = obtainCurrentPlan();
        final SigRoutePlan activePlan = getActivePlan();
        if (activePlan == null) {
            if (currentPlan != null) {
                final SigRoutePlan temp = (SigRoutePlan) currentPlan.copy();
                temp.setCriteria(criteria);
                replaceWithPlan(temp);
            }
        } else {
            if (currentPlan != null) {
                changeRouteCriteria(criteria);
            }
        }
    }

    @Override
    public final void addRoutePlanningProgressListener(final RoutePlanningProgressListener routePlanningProgressListener) {
        if (Log.entryEnabled) {
            String.format("addRoutePlanningProgressListener(), listener: %s", routePlanningProgressListener);
        }

        if (routePlanningProgressListener == null) {
            throw new IllegalArgumentException();
        }

        progressListeners.add(routePlanningProgressListener);
    }

    @Override
    public final void removeRoutePlanningProgressListener(final RoutePlanningProgressListener routePlanningProgressListener) {
        if (Log.entryEnabled) {
            String.format("removeRoutePlanningProgressListener(), listener: %s", routePlanningProgressListener);
        }

        if (routePlanningProgressListener == null) {
            throw new IllegalArgumentException();
        }

        progressListeners.remove(routePlanningProgressListener);
    }

    @Override
    public final void addRoutePlanningProposalListener(final RoutePlanningProposalListener routePlanningProposalListener) {
        if (Log.entryEnabled) {
            String.format("addRoutePlanningProposalListener(), listener: %s", routePlanningProposalListener);
        }

        if (routePlanningProposalListener == null) {
            throw new IllegalArgumentException();
        }

        proposalListeners.add(routePlanningProposalListener);
    }

    @Override
    public final void removeRoutePlanningProposalListener(final RoutePlanningProposalListener routePlanningProposalListener) {
        if (Log.entryEnabled) {
            String.format("removeRoutePlanningProposalListener(), listener: %s", routePlanningProposalListener);
        }

        if (routePlanningProposalListener == null) {
            throw new IllegalArgumentException();
        }

        proposalListeners.remove(routePlanningProposalListener);
    }

    @Override
    public final void addActiveRouteListener(final ActiveRouteListener activeRouteListener) {
        if (activeRouteListener == null) {
            throw new IllegalArgumentException("listener");
        }

        if (activeRouteListeners.contains(activeRouteListener)) {
            throw new IllegalStateException("listener already added");
        }
        activeRouteListeners.add(activeRouteListener);

        // check if we missed the activation and notify immediately
        final Route activeRoute = getActiveRoute();
        if (activeRoute != null) {
            activeRouteListener.onActiveRoute(activeRoute);
        }
    }

    @Override
    public final void removeActiveRouteListener(final ActiveRouteListener activeRouteListener) {
        activeRouteListeners.remove(activeRouteListener);
    }

    @Override
    public final SigRoutePlan getRoutePlan(final long routePlanHandle) {
        SigRoutePlan result = null;
        for (final SigRoutePlan plan : plansById.values()) {
            if (plan.contains(routePlanHandle) && !plan.isInvalid()) {
                result = plan;
                break;
            }
        }
        return result;
    }

    @Override
    public final Route getAlternativeRoute() {
        SigRoute route = null;
        if (!settingsManager.useInDriveAlternatives()) {
            final SigRoutePlan plan = getActivePlan();
            if (plan != null) {
                route = plan.getAlternativeRoute();
            }
        }
        return route;
    }

    @Override
    public final List<Route> getAlternativeRoutes() {
        final SigRoutePlan plan = getActivePlan();
        return (plan == null) ? new ArrayList<Route>() : Collections.unmodifiableList(plan.getAlternativeRoutes());
    }

    @Override
    public final List<Route> getAlternativeRoutes(final Comparator<SigRoute> routeOrderComparator) {
        final SigRoutePlan plan = getActivePlan();
        final List<Route> result;
        if (plan == null) {
            result = Collections.emptyList();
        } else {
            result = plan.getAlternativeRoutes(routeOrderComparator);
        }
        return result;
    }

    @Override
    public final Integer getAlternativeRouteTimeDifference() {
        final SigRoutePlan plan = getActivePlan();
        return plan == null ? null : plan.getAlternativeRouteTimeDifference();
    }

    @Override
    public final int getPlanCount() {
        return planCounter.incrementAndGet();
    }

    @Override
    public final void onRoutePlanStateChange(final SigRoutePlan plan, final SigRoutePlan$State planState) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("onRoutePlanStateChange(").append(plan.getConstructionHandle()).append(",").append(planState).append(")");
        }
        if (Log.verboseEnabled) {
            logPlans();
        }

        switch (planState) {
            case PLANNING:
                // A plan becomes known here, once it has a construction handle to be keyed by.
                plansById.put(plan.getConstructionHandle(), plan);
                final SigRoutePlan pendingCurrent = obtainCurrentPlan();
                // A current plan still holding handle -1L that now reports planning is set current
                // again so its subscriptions are renewed.
                if ((pendingCurrent != null) && (pendingCurrent.getConstructionHandle() == -1L) && pendingCurrent.equals(plan)) {
                    setCurrentPlan2(plan);
                }
                break;
            case ACTIVE:
                // Activation makes the plan current and destroys the other valid plans in trip id
                // order, unless plan.contains reports them as part of it.
                setCurrentPlan2(plan);

                // Destroy all other plans
                final List<SigRoutePlan> plans = new ArrayList<SigRoutePlan>(plansById.values());
                Collections.sort(plans, new OrderRoutePlansById());
                for (final SigRoutePlan candidate : plans) {
                    if (!candidate.isInvalid()) {
                        final boolean samePlan = plan.contains(candidate);
                        if (!samePlan) {
                            if (getContext().allowsMapActivation()) {
                                // When a preview replaces a preview and is not OBSCURE, it takes
                                // over the candidate's slot in its parent and its departure point.
                                if (plan.isPreview() && candidate.isPreview() && (plan.getBehaviour() != Trip.TripBehaviour.OBSCURE)) {
                                    final SigRoutePlan candidateParent = candidate.getParentPlan();
                                    if (candidateParent != null) {
                                        candidateParent.removeAssociatedPlan(candidate);
                                        candidateParent.addAssociatedPlan(plan);
                                    }
                                    plan.setDeparturePoint(candidate.getDeparturePoint());
                                }
                                final Trip trip = plan.getTrip();
                                // A candidate sharing the trip updates the trip's itinerary from
                                // the plan and passes the trip's description back; a foreign trip
                                // is stopped instead.
                                if (trip.equals(candidate.getTrip())) {
                                    if (trip.getItinerary() != null) {
                                        trip.getItinerary().update(plan.getItinerary());

                                        final SigItineraryDescription description = trip.getItinerary().getItineraryDescription();
                                        if (description != null) {
                                            plan.getItinerary().setItineraryDescription(description, true);
                                        }
                                    }
                                } else {
                                    stopTrip(candidate.getTrip());
                                }

                                if (getContext().allowsMapActivation()) {
                                    if (Log.messageSequenceChartEnabled) {
                                        final StringBuilder buf = new StringBuilder();
                                        buf.append("destroyPlan(").append(candidate.getConstructionHandle()).append(")");
                                    }
                                    candidate.destroyPlan();
                                }
                            }
                        }
                    }
                }
                break;
            case ARRIVED:
                if (Log.debugEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("route plan: ").append(plan).append(" has arrived.");
                }
                break;
            case INVALID:
                // Invalid plans leave plansById; if this was the current plan, its departure is
                // cleared and, for A-B plans, active-route listeners learn there is no route.
                plansById.remove(Long.valueOf(plan.getConstructionHandle()));
                final SigRoutePlan currentPlan = obtainCurrentPlan();
                if (plan.equals(currentPlan)) {
                    if (currentPlan.setsDeparturePoint()) {
                        currentPlan.clearDeparture(ClearType.DESTROY);
                    }

                    if (plan instanceof SigABRoutePlan) {
                        notifyActiveRoute(obtainCurrentPlan(), null);
                    }

                    // By De Morgan the current plan is cleared unless it is a thrilling plan with
                    // OBSCURE behaviour.
                    if ((!(plan instanceof SigThrillingRoutePlan)) || (!(plan.getBehaviour() == Trip.TripBehaviour.OBSCURE))) {
                        setCurrentPlan2(null);
                    }
                }
                break;
            default:
                break;
        }

        if (!stateChangeListeners.isEmpty()) {
            for (SigRoutePlan$StateChangeListener listener : stateChangeListeners) {
                listener.onRoutePlanStateChange(plan, planState);
            }
        }
    }

    @Override
    public final RoutePlan getCurrentPlan() {
        RoutePlan result = null;
        final SigRoutePlan current = obtainCurrentPlan();
        if (current != null) {
            /*
             * A navigation cloud plan counts as current even when it is not complete yet.
             */
            if (RoutePlan.PlanOrigin.CLOUD.equals(current.getPlanOrigin()) || current.complete()) {
                final SigRoutePlan$State state = current.getState();
                if ((state != SigRoutePlan$State.DEAD) && (state != SigRoutePlan$State.INVALIDATING) && (state != SigRoutePlan$State.INVALID)) {
                    result = current.copy();
                }
            } else {
                final SigRoutePlan active = getActivePlan();
                if (active != null) {
                    result = active.copy();
                }
            }
        }
        return result;
    }

    @Override
    public final void setDeparturePoint(final SigLocation2 departure) {
        if (Log.entryEnabled) {
            final StringBuilder buf = new StringBuilder().append("setDeparturePoint");
            buf.append("(").append(departure != null ? departure.getHandle() : "null").append(")");
        }

        final Location2 loc;
        synchronized (departureLock) {
            if (departureLocation == null && departure == null) {
                return;
            }

            if (departureLocation != null) {
                departureLocation.release();
            }

            if (departure != null) {
                departureLocation = (SigLocation2)departure.copy();
            } else {
                departureLocation = null;
            }

            // Listeners get a second copy taken inside the lock, which is released after the
            // broadcast, so a listener must copy the location to keep it.
            if (departureLocation != null) {
                loc = departureLocation.copy();
            } else {
                loc = null;
            }
        }

        final SigRoutePlan plan = obtainCurrentPlan();
        // Listeners are told whether the current plan runs from the current location to a track.
        final boolean currentPositionDeparture = plan != null && plan.getPlanType() == RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK;
        for (RouteGuidanceTask$DeparturePointListener departurePointListener : departurePointListeners) {
            departurePointListener.onDeparturePointChanged(loc, currentPositionDeparture);
        }

        if (loc != null) {
            loc.release();
        }
    }

    @Override
    public final void setDeparture(final SigLocation2 departure) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("setDepature(").append(departure).append(")");
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ROUTE_SET_DEPARTURE);
        }
        final SigRoutePlan currentPlan = obtainCurrentPlan();

        if (departure instanceof SigPoi2) {
            // once the user has selected the location to be the departure flag is set
            final SigPoi2 poi = (SigPoi2) departure;
            // Marking a POI here lets the logging session record it as the chosen departure.
            locationInfoManager.setDepartureFlagInLoggingSession(poi, true);
        }
        if (currentPlan != null) {
            currentPlan.setOrigin(RoutePlan.PlanOrigin.CURRENT_CLIENT);
            /*
             * If the new departure is already on the route, just drop the old plan.
             */
            if (currentPlan.containsLocation(departure)) {
                if (Log.messageSequenceChartEnabled) {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("destroyPlan(").append(currentPlan.getConstructionHandle()).append(")");
                }
                currentPlan.destroyPlan();
            } else {
                //Create new A to B route plan.
                notifyActiveRoute(currentPlan, null);
                // The old route is withdrawn from listeners and the current plan cleared before
                // the replacement is built, so startPlan sees no current plan to copy or destroy.
                setCurrentPlan2(null);
                final Trip trip = currentPlan.getTrip();
                trip.getItinerary().setDepartureLocation(departure);
                final SigRoutePlan tmp = new SigABRoutePlan(currentPlan);
                // A track preview plan's criteria are copied without track details and track id so
                // the new A-B plan routes normally.
                if (currentPlan instanceof SigPreviewTrackRoutePlan) {
                    final SigRouteCriteria tripCriteria = (SigRouteCriteria) currentPlan.getCriteria().copy();
                    tripCriteria.setTrackDetails(null);
                    tripCriteria.setTrackId(-1);
                    tmp.setCriteria(tripCriteria);
                }
                tmp.setTrip(trip);
                tmp.setStartLocation(departure);
                if (Log.messageSequenceChartEnabled) {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("destroyPlan(").append(currentPlan.getConstructionHandle()).append(")");
                }
                currentPlan.destroyPlan();
                replaceWithPlan(tmp);
            }
        }

        this.setDeparturePoint(departure);
    }

    @Override
    public final void clearDeparture(final ClearType clearType) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("clearDeparture(").append(clearType).append(")");
        }
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        /*
         * With a current plan the plan clears its departure; otherwise the stored departure point is cleared.
         */
        if (currentPlan != null) {
            routeEventPubSubAdapter.disableTracksIfRequired(clearType, currentPlan);
            currentPlan.clearDeparture(clearType);
        } else {
            final SigLocation2 departure = (SigLocation2) getDeparture();
            if (departure != null) {
                if (departure instanceof SigPoi2) {
                    final SigPoi2 poi= (SigPoi2) departure;
                    // A POI with a session id other than -1 has its departure flag reset and is
                    // written to the POI log before being released.
                    if (poi.getSessionId() != -1) {
                        locationInfoManager.setDepartureFlagInLoggingSession(poi, false);
                        locationInfoManager.writePoiLog(poi);
                    }
                }
                departure.release();
            }

            setDeparturePoint(null);
        }
    }

    @Override
    public final boolean hasDeparturePoint() {
        boolean result;
        synchronized (departureLock) {
            result = departureLocation != null;
        }
        return result;
    }

    @Override
    public final Location2 getDeparture() {
        synchronized (departureLock) {
            return departureLocation != null ? departureLocation.copy() : null;
        }
    }

    @Override
    public final void addDeparturePointListener(final RouteGuidanceTask$DeparturePointListener departurePointListener) {
        departurePointListeners.add(departurePointListener);
    }

    @Override
    public final void removeDeparturePointListener(final RouteGuidanceTask$DeparturePointListener departurePointListener) {
        departurePointListeners.remove(departurePointListener);
    }

    @Override
    public final SigRoutePlan obtainCurrentPlan() {
        SigRoutePlan result;

        synchronized (planLock) {
            result = this.currentPlan;
        }

        return result;
    }

    @Override
    public final void addVia(final Location2 viaLocation) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("addVia(").append(viaLocation).append(")");
        }
        
        if (viaLocation instanceof SigPoi2) {
            final SigPoi2 poi = (SigPoi2) viaLocation;
            if (poi.getSessionId() != -1) {
                locationInfoManager.logPoiNavigate(poi, currentPositionManager.getTimeStamp());
            }
        }

        final SigRoutePlan plan = obtainCurrentPlan();
        if ((plan != null) && (!plan.isInvalid())) {
            /*
             * Limit the number of via locations.
             */
            if (plan.getViaLocations().size() < 255) {
                // Avoids are turned off before any route edit; the same step precedes removeVia,
                // startFromViaLocation, criteria changes and reordering.
                routeEventPubSubAdapter.setAvoidsEnabled(false);
                /*
                 * Add the new via location and request the update of the map route to accommodate the additional via.
                 */
                if (Log.messageSequenceChartEnabled) {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("addVia(").append(plan.getConstructionHandle()).append(",").append(viaLocation.getHandle()).append(")");
                }
                plan.addVia(planLock, viaLocation, Integer.MAX_VALUE, this);
            } else {
                broadcastPlanningFailed(6, null);
            }
        }
    }

    @Override
    public final void removeVia(final Location2 viaLocation) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("removeVia(").append(viaLocation.getHandle()).append(")");
        }

        SigRoutePlan plan = obtainCurrentPlan();
        if ((plan != null) && (!plan.isInvalid())) {
            routeEventPubSubAdapter.setAvoidsEnabled(false);

            /*
             * Remove the location from the via locations and request an update of the map route.
             */
            plan.removeVia(planLock, viaLocation, this);
        }
    }

    @Override
    public final void startFromViaLocation(final Location2 viaLocation, boolean viaIncluded) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("startFromViaLocation(").append(viaLocation.getHandle()).append(")");
        }

        SigRoutePlan plan = obtainCurrentPlan();
        if ((plan != null) && !plan.isInvalid()) {
            routeEventPubSubAdapter.setAvoidsEnabled(false);
            if (Log.messageSequenceChartEnabled) {
                final StringBuilder buf = new StringBuilder();
                buf.append("startFromViaLocation(").append(plan.getConstructionHandle()).append(",").append(viaLocation.getHandle()).append(")");
            }
            plan.startFromViaLocation(planLock, viaLocation, this, viaIncluded);
        }
    }

    @Override
    public final void onNewPlan(final SigRoutePlan oldPlan, final SigRoutePlan newPlan) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("onNewPlan(").append(oldPlan.getConstructionHandle()).append(")");
        }

        final SigRoutePlan currentPlan = obtainCurrentPlan();

        if (newPlan == null) {
            if (currentPlan != null) {
                currentPlan.reinstatePlan();
            } else {
                setCurrentPlan2(null);
            }
        } else {
            switch (newPlan.getBehaviour()) {
                // IS_CURRENT variants only make the plan current, subscribe to it and convert the
                // behaviour; they return before startPlan, so no calculation starts here.
                case IS_CURRENT:
                    setCurrentPlan2(newPlan);
                    newPlan.addStateChangeListener(this);
                    newPlan.addRouteProviderListener(this);
                    newPlan.setBehaviour(Trip.TripBehaviour.REPLACE);
                    return;
                case IS_CURRENT_OBSCURE:
                    setCurrentPlan2(newPlan);
                    newPlan.addStateChangeListener(this);
                    newPlan.addRouteProviderListener(this);
                    newPlan.setBehaviour(Trip.TripBehaviour.OBSCURE);
                    return;
                case IS_CURRENT_ADD:
                    setCurrentPlan2(newPlan);
                    newPlan.addStateChangeListener(this);
                    newPlan.addRouteProviderListener(this);
                    newPlan.setBehaviour(Trip.TripBehaviour.ADD);
                    return;
                case REPLACE_AND_OBSCURE:
                // Replacing plans get their own new trip; REPLACE becomes REPLACE_OR_FALLBACK and
                // REPLACE_AND_OBSCURE becomes OBSCURE, so startPlan will not destroy the active
                // plan.
                case REPLACE:
                    final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this, newPlan);
                    tripsById.put(trip.getTripId(), trip);
                    final Trip.TripBehaviour newBehaviour = (newPlan.getBehaviour() == Trip.TripBehaviour.REPLACE) ?
                            Trip.TripBehaviour.REPLACE_OR_FALLBACK : Trip.TripBehaviour.OBSCURE;
                    newPlan.setBehaviour(newBehaviour);
                    // link the associated plans to the new plan if present
                    if (oldPlan.isCombined() && newPlan.isCombined()) {
                        for (final SigRoutePlan assoc : oldPlan.getAssociatedPlans()) {
                            oldPlan.removeAssociatedPlan(assoc);
                            newPlan.addAssociatedPlan(assoc);
                        }
                    }
                    break;
                default:
                    // Other behaviours update the stored itinerary metadata when the itinerary is
                    // named and keep the old plan's trip.
                    final SigItineraryDescription description = newPlan.getTrip().getItinerary().getItineraryDescription();
                    if (description != null) {
                        this.settingsManager.updateItineraryMetaData(description.getName(), (SigRouteCriteria) newPlan.getCriteria());
                    }
                    // link the associated plans to the new plan if present
                    if (oldPlan.isCombined() && newPlan.isCombined()) {
                        for (final SigRoutePlan assoc : oldPlan.getAssociatedPlans()) {
                            oldPlan.removeAssociatedPlan(assoc);
                            newPlan.addAssociatedPlan(assoc);
                        }
                    }
                    newPlan.setTrip(oldPlan.getTrip());
                    break;
            }
            // An inactive current plan is dropped, and destroyed unless it is invalid or combined,
            // before the new plan starts.
            if ((currentPlan != null) && !currentPlan.isActive()) {
                setCurrentPlan2(null);
                if (!currentPlan.isInvalid() && !currentPlan.isCombined()) {
                    stopTrip(currentPlan.getTrip());
                    if (Log.messageSequenceChartEnabled) {
                        final StringBuilder buf = new StringBuilder();
                        buf.append("destroyPlan(").append(currentPlan.getConstructionHandle()).append(")");
                    }
                    currentPlan.destroyPlan();
                }
            }

            /*
             * Start the plan.
             */
            if (newPlan instanceof SigABRoutePlan) {
                // For A-B plans the current plan is cleared first, so startPlan sees none and
                // neither copies nor destroys a previous plan.
                setCurrentPlan2(null);
            }
            startPlan(newPlan, true);
        }
    }

    @Override
    public final RoutePlan.Criteria getCurrentCriteria() {
        final SigRoutePlan plan = obtainCurrentPlan();
        return plan != null ? plan.getCriteria().copy() : null;
    }

    @Override
    public final void changeRouteType(final RoutePlan.Criteria.RouteType newRouteType) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("changeRouteType(").append(newRouteType).append(")");
        }

        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && (!currentPlan.isInvalid())) {
            routeEventPubSubAdapter.setAvoidsEnabled(false);
            final VehicleProfileManager vpm = getContext().getManager(VehicleProfileManager.class);
            final SigVehicleProfile profile = (SigVehicleProfile) vpm.getVehicleProfileForVehicleType(newRouteType);

            final SigRouteCriteria criteria = (SigRouteCriteria) getCurrentCriteria();
            if (criteria != null) {
                criteria.setVehicleType(profile.getVehicleType());
                criteria.setVehicleProfileId(profile.getId());
                criteria.setRouteType(newRouteType);
                changeRouteCriteria(criteria);
            }
        }
    }

    @Override
    public final void changeRouteCriteria(final RoutePlan.Criteria criteria) {
        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("setCriteria(").append(criteria).append(")");
        }

        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && (!currentPlan.isInvalid())) {
            routeEventPubSubAdapter.setAvoidsEnabled(false);
            currentPlan.setPlanCriteria(planLock, criteria, this);
        }
    }

    @Override
    public final RoutePlan.Criteria getDefaultCriteria() {
        return settingsManager.buildCriteria();
    }

    @Override
    public final void storeItinerary(final String name, final ItineraryManager$ItineraryStorageListener listener) {
        final SigRoutePlan activePlan = getActivePlan();
        if (activePlan != null) {
            activePlan.getItinerary().storeItinerary(name, listener);
        } else if (listener != null) {
            listener.onItineraryStoreComplete(ItineraryStorageTask$Result.INVALID_OPERATION, null);
        }
    }

    @Override
    public final void planRoute(final ItineraryDescription itineraryDescription) {
        planRoute(itineraryDescription.getName());
    }

    @Override
    public final void planRoute(final String name) {
        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this);
        tripsById.put(trip.getTripId(), trip);
        trip.buildTrip(name, null, this);
    }

    @Override
    public final void addOnRouteListener(final RouteGuidanceTask$OnRouteListener listener) {
        listener.onRouteUpdate(!onDeviation);

        onRouteListeners.add(listener);
    }

    @Override
    public final void removeOnRouteListener(final RouteGuidanceTask$OnRouteListener listener) {
        onRouteListeners.remove(listener);
    }

    @Override
    public final boolean isOnRoute() {
        return !onDeviation;
    }

    @Override
    public final void onDeviationState(final long routeHandle, final boolean deviation) {
        if (deviation != onDeviation) {
            if (Log.messageSequenceChartEnabled) {
                if (routeHandle == -1L) {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("onDeviationState(").append(deviation).append(")");
                } else {
                    final StringBuilder buf = new StringBuilder();
                    buf.append("onDeviationState(").append(routeHandle).append(",").append(deviation).append(")");
                }
            }

            onDeviation = deviation;
            notifyOnRouteUpdate(onDeviation);
        }
    }

    private void notifyOnRouteUpdate(final boolean deviation) {
        // Listeners receive the on-route value, the inverse of the deviation flag.
        if (!onRouteListeners.isEmpty()) {
            if (Log.messageSequenceChartEnabled) {
                final StringBuilder buf = new StringBuilder();
                buf.append("onRouteUpdate(").append(!deviation).append(")");
            }
            for (final RouteGuidanceTask$OnRouteListener listener : onRouteListeners) {
                listener.onRouteUpdate(!deviation);
            }
        }
    }

    @Override
    public final void addActiveItineraryStateListener(final RouteGuidanceTask$ActiveItineraryStateListener activeItineraryStateListener) {
        activeItineraryStateListeners.add(activeItineraryStateListener);
    }

    @Override
    public final void removeActiveItineraryStateListener(final RouteGuidanceTask$ActiveItineraryStateListener activeItineraryStateListener) {
        activeItineraryStateListeners.remove(activeItineraryStateListener);
    }

    @Override
    public final void itineraryStored(final SigRoutePlan stateChangedRoutePlan) {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (ComparisonUtil.isEqual(currentPlan, stateChangedRoutePlan)) {
            if (!currentPlan.isInvalid()) {
                final SigRoute activeRoute = stateChangedRoutePlan.getRoute();
                if (!this.activeItineraryStateListeners.isEmpty() && activeRoute != null) {
                    for (final RouteGuidanceTask$ActiveItineraryStateListener activeItineraryStateListener : this.activeItineraryStateListeners) {
                        activeItineraryStateListener.onItinerarySaved(activeRoute);
                    }
                }
            }
        }
    }

    @Override
    public final void itineraryUpdated(final SigRoutePlan stateChangedRoutePlan) {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (ComparisonUtil.isEqual(currentPlan, stateChangedRoutePlan)) {
            if (!currentPlan.isInvalid()) {
                final SigRoute activeRoute = stateChangedRoutePlan.getRoute();
                if (!this.activeItineraryStateListeners.isEmpty() && activeRoute != null) {
                    for (final RouteGuidanceTask$ActiveItineraryStateListener activeItineraryStateListener : this.activeItineraryStateListeners) {
                        activeItineraryStateListener.onItineraryUpdated(stateChangedRoutePlan.getRoute());
                    }
                }
            }
        }
    }

    @Override
    public final void itineraryDeleted(final SigItineraryDescription itineraryDescription) {
        if (!tripsById.isEmpty()) {
            for (final Trip trip : tripsById.values()) {
                if (itineraryDescription.equals(trip.getItinerary().getItineraryDescription())) {
                    trip.getItinerary().clearItineraryDescription();

                    final SigRoutePlan currentPlan = obtainCurrentPlan();
                    if (currentPlan != null && !currentPlan.isInvalid() && trip.equals(currentPlan.getTrip())) {
                        final SigRoute activeRoute = currentPlan.getRoute();
                        if (!this.activeItineraryStateListeners.isEmpty() && activeRoute != null) {
                            for (final RouteGuidanceTask$ActiveItineraryStateListener activeItineraryStateListener : this.activeItineraryStateListeners) {
                                activeItineraryStateListener.onItineraryRemoved(activeRoute);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void addRouteElementListener(final RouteManager.RouteElementListener routeElementListener) {
        routeElementListeners.add(routeElementListener);
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (currentPlan != null && currentPlan.isActive()) {
            final List<RouteElementsTask.RouteElement> elements = currentPlan.getRouteElements();
            final RouteElementsTask.RouteElement destinationElement = currentPlan.getDestinationElement();
            if (elements != null && destinationElement != null) {
                routeElementListener.onRouteElements(elements, destinationElement);
            }
        }
    }

    @Override
    public final void removeRouteElementListener(final RouteManager.RouteElementListener routeElementListener) {
        routeElementListeners.remove(routeElementListener);
    }

    @Override
    public final void notifyRouteElements(final SigRoutePlan routePlan, final List<RouteElementsTask.RouteElement> routeElements, final RouteElementsTask.RouteElement destinationElement) {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (routePlan.equals(currentPlan) && !routeElementListeners.isEmpty()) {
            for (final RouteManager.RouteElementListener routeElementListener : routeElementListeners) {
                routeElementListener.onRouteElements(routeElements, destinationElement);
            }
        }
    }

    @Override
    public final void setPendingNavCloudRoutePlan(final RoutePlan pendingPlan) {
        if(pendingNavCloudPlan != null) {
            pendingNavCloudPlan.release();
        }
       pendingNavCloudPlan = (SigRoutePlan) pendingPlan.copy();
    }

    @Override
    public final void addRoutePlanStateChangeListener(final SigRoutePlan$StateChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        stateChangeListeners.add(listener);
    }

    @Override
    public final void removeRoutePlanStateChangeListener(final SigRoutePlan$StateChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        stateChangeListeners.remove(listener);
    }

    @Override
    public final Trip getFailedTrip() {
        synchronized (planLock) {
            return failedTrip;
        }
    }

    @Override
    public final void destroyPlan(final SigRoutePlan plan) {
        if (plan != null) {
            final long constructionHandle = plan.getConstructionHandle();
            if (Log.messageSequenceChartEnabled) {
                final StringBuilder buf = new StringBuilder();
                buf.append("destroyPlan(").append(constructionHandle).append(")");
            }
            if (!(plan instanceof SigABRoutePlan)) {
                stopRouteDemoIfRequired();
            }
            if ((plan.getState() == SigRoutePlan$State.UNDER_PLAN) || (plan.getState() == SigRoutePlan$State.PLANNING)) {
                setCurrentPlan2(null);
            }

            if (Log.messageSequenceChartEnabled) {
                final StringBuilder buf = new StringBuilder();
                buf.append("destroyPlan(").append(constructionHandle).append(")");
            }
            plan.destroyPlan();
        }
    }

    @Override
    public final void onDemoLoop(final SigRoutePlan plan) {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if (plan.equals(currentPlan)) {
            final Route previousRoute = currentPlan.getRoute();
            routeEventPubSubAdapter.onActiveRoute(previousRoute);
        }
    }

    @Override
    public final boolean avoidRoadBlock() {
        boolean ok = false;
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && (currentPlan.isActive())) {
            if (!currentPlan.isReplanning() && (!currentPlan.hasPendingModification())) {
                setTripError(null, 0);
                currentPlan.avoidRoadBlock();
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public final boolean avoidRouteSegment(final RouteSegment routeSegment) {
        boolean ok = false;
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && (currentPlan.isActive())) {
            if (!currentPlan.isReplanning() && (!currentPlan.hasPendingModification())) {
                setTripError(null, 0);
                currentPlan.avoidRouteSegment(routeSegment);
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public final boolean findAlternatives() {
        boolean ok = false;
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && (currentPlan.isActive())) {
            if (!currentPlan.isReplanning() && (!currentPlan.hasPendingModification())) {
                setTripError(null, 0);
                currentPlan.findAlternatives();
                ok = true;
            }
        }
        return ok;
    }


    @Override
    public final void planTrack(final SigTrackDetails trackDetails, final TrackPlanningState trackPlanningState) {
        if (Log.entryEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("planning track: ").append(trackDetails).append(",").append(trackPlanningState);
        }
        if (this.trackManager == null) {
            this.trackManager = getContext().getManager(TrackManager.class);
            if (this.trackManager == null) {
                return;
            }
        }

        if (Log.messageSequenceChartEnabled) {
            final StringBuilder buf = new StringBuilder();
            buf.append("planTrack(").append(trackDetails.getTrackName()).append(",").append(trackDetails.getTrackId()).
                    append(",").append(trackPlanningState).append(")");
        }

        final SigPreviewTrackRoutePlan previewTrackRoutePlan = new SigPreviewTrackRoutePlan(getContext(), new ItineraryImpl(getContext()));
        final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this, previewTrackRoutePlan);
        tripsById.put(trip.getTripId(), trip);
        previewTrackRoutePlan.setCriteria(new SigRouteCriteria());
        previewTrackRoutePlan.setPlanningState(trackPlanningState);
        previewTrackRoutePlan.populate(trackDetails);
    }

    @Override
    public final void reorderStops(final RoutePlan newRoutePlan) {
        SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && (!currentPlan.isInvalid())) {
            routeEventPubSubAdapter.setAvoidsEnabled(false);
            if (Log.messageSequenceChartEnabled) {
                final StringBuilder buf = new StringBuilder();
                buf.append("reorderStops(").append(currentPlan.getConstructionHandle()).append(")");
            }
            currentPlan.reorderStops(planLock, currentPlan, (SigRoutePlan)newRoutePlan, this);
        }
    }

    /**
     * Tells whether the route demo is running.
     *
     * @return {@code true} if the route demo has started.
     */
    @Override
    public final boolean isRouteDemoRunning() {
        boolean result = false;
        // PAUSED and POSITION_FIXED both yield false.
        if (routeDemoStatusListener.getRouteDemoState() == RouteDemoState.STARTED) {
            result = true;
        }
        return result;
    }

    @Override
    public final void addItineraryPointArrivalListener(final ItineraryPointArrivalListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        itineraryPointArrivalListeners.add(listener);
    }

    @Override
    public final void removeItineraryPointArrivalListener(ItineraryPointArrivalListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }

        itineraryPointArrivalListeners.remove(listener);
    }

    @Override
    public final void onItineraryPointsArrived(final List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> itineraryPoints) {
        routeEventPubSubAdapter.disableWaypointOptionsIfRequired();

        for (final ItineraryPointArrivalListener itineraryPointArrivalListener : itineraryPointArrivalListeners) {
            itineraryPointArrivalListener.onItineraryPointsArrived(itineraryPoints);
        }
    }

    @Override
    public final void onItineraryArrival(final SigLocation2 endPoint) {

        for (final ItineraryPointArrivalListener itineraryPointArrivalListener : this.itineraryPointArrivalListeners) {
            itineraryPointArrivalListener.onItineraryArrival(endPoint);
        }
    }

    @Override
    public final void onDecisionPointApproachUpdated(final int horizon, final List<DecisionPoint> decisionPoints) {
        for (final RouteElementsTask.DecisionPointListener decisionPointListener : this.decisionPointListeners) {
            decisionPointListener.onDecisionPointApproachUpdated(horizon, decisionPoints);
        }
    }

    /**
     * Rejects negative offset or length; an incomplete route accepts any offset, a complete one
     * needs its travel distance at least equal to offset, e.g. 5000 accepts offset 4000 but not
     * 6000; length is not compared with the distance.
     */
    private static boolean isRouteLongEnough(final SigRoutePlan plan, final int offset, final int length) {
        boolean result = false;
        if ((length >= 0) && (offset >= 0)) {
            final SigRoute activeRoute = plan.getActiveRoute();
            if (!activeRoute.complete() || activeRoute.getRouteSummary().getTravelDistance() >= offset) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final SigClientRouteElement addEvent(final int offset, final int length, final int color, final String iconUri) {
        SigClientRouteElement clientRouteElement = null;
        final SigRoutePlan plan = getActivePlan();
        if (plan != null && isRouteLongEnough(plan, offset, length)) {
            clientRouteElement = new SigClientRouteElement(offset, length, color, iconUri);
            if (Log.debugEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("created event with id[").append(clientRouteElement.getEventId()).append("]");
            }

            if (!clientElements.add(clientRouteElement)) {
                if (Log.errorEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("addEvent FAILED for id[").append(clientRouteElement.getEventId()).append("]");
                }
            } else {

                /*
                 * Forced update so the client elements are added to route plan.
                 */
                plan.rebuildRouteEvents();
            }
        } else if (Log.warningEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("wrong args offset[").append(offset).append("] length[").append(length).append("]");
        }

        return clientRouteElement;
    }

    @Override
    public final SigClientRouteElement modifyEvent(final int eventId, final int offset, final int length, final int color, final String iconUri) {
        final SigRoutePlan plan = getActivePlan();
        if (plan != null && isRouteLongEnough(plan, offset, length)) {
            for (final SigClientRouteElement clientRouteElement : clientElements) {
                if (clientRouteElement.getEventId() == eventId) {

                    /*
                     * There is a route plan, we can modify the event.
                     */
                    clientRouteElement.setOffset(offset);
                    clientRouteElement.setLength(length);
                    clientRouteElement.setColor(color);
                    clientRouteElement.setIconUri(iconUri);

                    if (Log.verboseEnabled) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("modified event with id[").append(eventId).append("]");
                    }
                    /*
                     * Forced update so the client elements are added to route plan.
                     */
                    plan.rebuildRouteEvents();
                    return clientRouteElement;
                }
            }

            if (Log.warningEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("event with id[").append(eventId).append("] doesn't exist");
            }

        } else if (Log.warningEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("wrong args for[").append(eventId).append("] offset[").append(offset).append("] length[").append(length).append("]");
        }

        return null;
    }

    @Override
    public final SigClientRouteElement removeEvent(final int eventId) {
        for (final SigClientRouteElement clientRouteElement : clientElements) {
            if (clientRouteElement.getEventId() == eventId) {
                clientElements.remove(clientRouteElement);
                if (Log.verboseEnabled) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("removed event with id[").append(eventId).append("]");
                }

                /*
                 * Forced update so the client elements are removed from the route plan.
                 */
                final SigRoutePlan plan = getActivePlan();
                if (plan != null) {
                    plan.rebuildRouteEvents();
                }

                return clientRouteElement;
            }
        }

        if (Log.warningEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("event with id[").append(eventId).append("] doesn't exist");
        }
        return null;
    }

    @Override
    public final void removeAllEvents() {
        clientElements.clear();
        final SigRoutePlan plan = getActivePlan();
        if (plan != null) {
            plan.rebuildRouteEvents();
        }
    }

    @Override
    public final List<SigClientRouteElement> getClientElements() {
        final List<SigClientRouteElement> result;
        if (clientElements.isEmpty()) {
            result = Collections.emptyList();
        } else {
            final List<SigClientRouteElement> tmp = new ArrayList<SigClientRouteElement>();
            for (final SigClientRouteElement element : clientElements) {
                tmp.add(new SigClientRouteElement(element));
            }
            result = tmp;
        }
        return result;
    }

    @Override
    public final boolean planThrillingRoute(RoutePlan thrillingRoute) {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        final boolean newPlan = currentPlan == null;
        final boolean replacingThrilling = !newPlan && (currentPlan instanceof SigThrillingRoutePlan);

        if (!replacingThrilling || (thrillingRoute != null)) {
            /*
            * Remove previous errors.
            */
            setTripError(null, 0);

            SigRoutePlan existingPlan;
            final SigThrillingRoutePlan tPlan;
            // With no current plan, the thrilling plan takes the stored departure point, which is
            // then cleared.
            if (newPlan) {
                tPlan = new SigThrillingRoutePlan(getContext(), new ItineraryImpl(getContext()));
                tPlan.setDeparturePoint(getDeparture());
                setDeparturePoint(null);
                existingPlan = null;
            } else {
                if (currentPlan.isActive()) {
                    if (!replacingThrilling) {
                        stopRouteDemoIfRequired();
                    }
                    existingPlan = currentPlan;
                } else {
                    // An inactive non-thrilling current plan is withdrawn and destroyed, so the
                    // thrilling plan has no parent.
                    if (!replacingThrilling) {
                        // drop the inactive plan
                        notifyActiveRoute(currentPlan, null);
                        setCurrentPlan2(null);
                        currentPlan.destroyPlan();
                        existingPlan = null;
                    } else {
                        existingPlan = currentPlan;
                    }
                }

                final SigLocation2 departure;
                // Replacing a thrilling plan moves its parent and departure point to the new one,
                // then detaches and destroys the old plan.
                if (replacingThrilling) {
                    final SigThrillingRoutePlan oldThrillingPlan = (SigThrillingRoutePlan) currentPlan;
                    existingPlan = oldThrillingPlan.getParentPlan();
                    departure = oldThrillingPlan.getDeparturePoint();

                    oldThrillingPlan.setDeparturePoint(null);
                    if (existingPlan != null) {
                        existingPlan.removeAssociatedPlan(oldThrillingPlan);
                    }
                    oldThrillingPlan.setParentPlan(null);

                    setCurrentPlan2(null);
                    stopTrip(oldThrillingPlan.getTrip());

                    oldThrillingPlan.destroyPlan();
                } else {
                    departure = null;
                    // An A-B parent gives up the stored departure point.
                    if (existingPlan instanceof SigABRoutePlan) {
                        setDeparturePoint(null);
                    }
                }

                tPlan = new SigThrillingRoutePlan(getContext(), new ItineraryImpl(getContext()));
                if(existingPlan != null) {
                    existingPlan.addAssociatedPlan(tPlan);
                }
                tPlan.setDeparturePoint(departure);
            }

            final Trip trip = new RouteManagerImpl$TripImpl(this, getContext(), this, tPlan);
            tripsById.put(trip.getTripId(), trip);

            /*
            * Remove previous errors.
            */
            setTripError(null, 0);

            // With a route, its itinerary and criteria are used and calculation starts with no
            // current plan; otherwise settings criteria apply and the plan is marked planned and
            // made current at once.
            if (thrillingRoute!= null) {
                setCurrentPlan2(null);

                tPlan.setItinerary(((SigRoutePlan)thrillingRoute).getItinerary().copy());
                tPlan.setCriteria(thrillingRoute.getCriteria());
                tPlan.createRoutePlan();
            } else {
                tPlan.setCriteria(this.settingsManager.buildCriteria());

                tPlan.setPlanned();
                setCurrentPlan2(tPlan);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void clearIntermediatePlans() {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        if ((currentPlan != null) && ((currentPlan instanceof SigThrillingRoutePlan) || (currentPlan instanceof SigAvoidRoadBlockRoutePlan) ||
                (currentPlan instanceof SigAlternativesRoutePlan))) {
            setCurrentPlan2(null);

            destroyPlan(currentPlan);
        }
    }

    @Override
    public final void markActiveRouteUTC(final boolean utcKnown) {
        final SigRoutePlan activePlan = getActivePlan();
        if (activePlan != null) {
            if (utcKnown) {
                final SystemTimeProvider$LocalTimeInfo localTimeInfo = currentPositionManager.getLocalTimeInfo();
                activePlan.setLastUTC(localTimeInfo != null ? localTimeInfo.getUTC() : -1L);
            } else {
                activePlan.setLastUTC(-1L);
                if (isRouteStale()) { // check against last stale route utc
                    activePlan.destroyPlan();
                } else {
                    activePlan.updateStaleRouteUTC();
                }
            }
        }
    }

    @Override
    public final boolean hasValidRoutePlan() {
        final SigRoutePlan currentPlan = obtainCurrentPlan();
        return (currentPlan != null) && !currentPlan.isInvalid();
    }

    @Override
    public final void addDecisionPointListener(final RouteElementsTask.DecisionPointListener decisionPointListener) {
        decisionPointListeners.add(decisionPointListener);
    }

    @Override
    public final void removeDecisionPointListener(final RouteElementsTask.DecisionPointListener decisionPointListener) {
        decisionPointListeners.remove(decisionPointListener);
    }

    @Override
    public final List<DecisionPoint> getDecisionPoints() {
        final List<DecisionPoint> result;
        if (!settingsManager.trackAlternatives()) {
            result = Collections.emptyList();
        } else {
            final SigRoutePlan currentPlan = this.obtainCurrentPlan();
            SigRoutePlan effectivePlan = null;
            if (currentPlan != null) {
                if (currentPlan.getParentPlan() == null) {
                    effectivePlan = currentPlan;
                }
            }
            if (effectivePlan != null) {
                result = effectivePlan.getDecisionPoints();
            } else {
                result = Collections.emptyList();
            }
        }
        return result;
    }

    @Override
    public final void clearFailedTrip() {
        setTripError(null, -1);
    }

    @Override
    public final SigRoute newRoute(final long routeHandle, final long routePlanHandle, final Route.RouteType routeType) {

        final SystemTimeProvider$LocalTimeInfo localTimeInfo = currentPositionManager.getLocalTimeInfo();
        final long utc;
        if (localTimeInfo == null) {
            utc = getContext().getSystemTimeProvider().elapsedTimeMillis();
            if (Log.warningEnabled) {
            }
        } else {
            utc = localTimeInfo.getUTC();
        }
        return new SigRoute(routeHandle, routePlanHandle, this.getContext(), !Route.RouteType.PROPOSED.equals(routeType), utc);
    }


    @Override
    public final SigRoutePlan$StateChangeListener getStateChangeListener() {
        return this;
    }

    private void logPlans() {
        final StringBuilder buf = new StringBuilder();

        boolean comma = false;
        for (final SigRoutePlan plan : plansById.values()) {
            if (comma) {
                buf.append(",");
            }
            comma = true;
            buf.append("(ch=").append(plan.getConstructionHandle()).append(",state=").append(plan.getState()).append(")");
        }
    }

    @Override
    public final RoutePlanManager.RouteProviderListener getRouteProviderListener() {
        return this;
    }

    /**
     * Orders plans by ascending trip id; every compared plan needs a trip, since getTrip() is
     * dereferenced.
     */
    private static class OrderRoutePlansById implements Comparator<SigRoutePlan> {

        @Override
        public int compare(SigRoutePlan o1, SigRoutePlan o2) {
            return o1.getTrip().getTripId() - o2.getTrip().getTripId();
        }
    }

    /**
     * Called by a new trip before it stops the current one: a running route demo stops with it.
     */
    void setPendingStop() {
        stopRouteDemoIfRequired();
    }
}
