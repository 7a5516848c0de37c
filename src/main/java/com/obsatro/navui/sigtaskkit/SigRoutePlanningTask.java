/*
 * Connects client route-planning requests to the RouteManager and passes the manager's planning
 * events back to the clients registered here. Requests get light checks, such as coordinate range
 * or a required destination, and then go to the manager. In initialize the task registers itself
 * with the manager as proposal, progress and active-route listener, and release undoes this. Each
 * manager event becomes one Callback object per registered listener, handed to postCallback.
 * Listeners added while planning is running, or after a failure or proposal, get a catch-up
 * notification about it.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.route.ItineraryImpl;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;
import com.obsatro.navui.sigtaskkit.managers.route.plan.SigAvoidRoadBlockRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.AlternativeRouteComparatorType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.InsertionAlgorithm;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProgressListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.TrackPlanningState;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;

/**
 * A task which handles route planning.
 *
 */
@com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public final class SigRoutePlanningTask extends SigTask
        implements RoutePlanningTask, RoutePlanningProposalListener, ActiveRouteListener, RoutePlanningProgressListener {

    /**
     * Fetched once from the task context. Every planning, track and alternative-route operation is
     * delegated to it, and it is the source of all relayed events.
     */
    private final RouteManager routeManager;

    /**
     * Only looks up the manager. Listener registration waits until initialize, so before
     * initialize no manager events reach this task or its clients.
     */
    public SigRoutePlanningTask(SigTaskContext taskContext) {
        super(taskContext);

        routeManager = taskContext.getManager(RouteManager.class);
    }

    @Override
    protected String getMscTagPrefix() {
        return "TaskKit.Task.RoutePlanningTask";
    }

    @Override
    public void initialize() {
        // The task registers in three roles. Each registration has a matching removal in release,
        // and the two calls must stay paired or the manager keeps a reference to a released task.
        routeManager.addRoutePlanningProposalListener(this);
        routeManager.addRoutePlanningProgressListener(this);
        routeManager.addActiveRouteListener(this);
    }

    @Override
    public void release() {
        // The base class is released first. Then callbacks are cancelled for each listener set
        // while the set still holds its listeners, and only after that is the set emptied.
        super.release();

        cancelCallbacks(progressListeners);
        progressListeners.clear();

        cancelCallbacks(proposalListeners);
        proposalListeners.clear();

        // The manager unregistration comes last. Any event arriving before it is posted into sets
        // that are already empty, so it reaches no client.
        routeManager.removeRoutePlanningProposalListener(this);
        routeManager.removeRoutePlanningProgressListener(this);
        routeManager.removeActiveRouteListener(this);
    }

    @Override
    public void addRoutePlanningProgressListener(RoutePlanningProgressListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addRoutePlanningProgressListener(), listener: ").append(listener);
        }

        // The listener joins the set before any catch-up callback is built, so the callback's
        // server, progressListeners, already contains it.
        progressListeners.addListener(listener);

        final SigRoutePlan currentPlan = routeManager.obtainCurrentPlan();
        final boolean emptyPlan = (currentPlan == null);
        // A plan from A to B that asks for exactly two alternatives always counts as ongoing,
        // whatever its state flags. For example, alternatives 2 and type FROM_A_TO_B give true
        // even when isPlanned() is true.
        final boolean resumingATOB = !emptyPlan &&
                (currentPlan.getCriteria().getNumberOfAlternatives() == 2) &&
                (currentPlan.getPlanType() == RoutePlan.PlanType.FROM_A_TO_B);
        // Avoid-road-block plans are treated the same way: any such plan counts as ongoing.
        final boolean resumingThrill = !emptyPlan && (currentPlan instanceof SigAvoidRoadBlockRoutePlan);

        // For other plans, ongoing means none of active, invalid, planned or arrived is set. A
        // fresh plan with all four false gives true. A planned plan gives false unless one of the
        // two cases above applies.
        final boolean planningOngoing = !emptyPlan &&
                (resumingATOB || resumingThrill ||
                        !currentPlan.isActive() && !currentPlan.isInvalid() && !currentPlan.isPlanned() &&
                        !currentPlan.isArrived());

        if (planningOngoing) {
            // Inform the UI about the start and (possibly) the current progress
            final RoutePlan.Criteria criteria = currentPlan.getCriteria();
            // Sent as missedProgress. The notification replays it only when it is zero or more, so
            // a negative value sends only the start event.
            final int planningProgress = currentPlan.getProgress();
            final boolean isReplanning = currentPlan.isReplanning();

            // The route type comes from the criteria. With null criteria no catch-up is sent, even
            // though planning counts as ongoing.
            if (criteria != null) {
                postCallback(new RoutePlanningStartedAndProgressNotification(listener, criteria.getRouteType(),
                        planningProgress, isReplanning, progressListeners));
            }
        }
    }

    @Override
    public void removeRoutePlanningProgressListener(RoutePlanningProgressListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeRoutePlanningProgressListener(), listener: ").append(listener);
        }

        // After removal, callbacks already posted for this listener are cancelled as well.
        progressListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void addRoutePlanningProposalListener(RoutePlanningProposalListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addRoutePlanningProposalListener(), listener: ").append(listener);
        }
        // The new listener is added before either catch-up path runs, so the posted callback
        // belongs to the proposal set.
        proposalListeners.addListener(listener);

        // Report a previous routing failure to the new listener.
        final Trip trip = routeManager.getFailedTrip();
        // A stored failed trip wins over any current plan. The new listener then gets only the
        // failure, with the trip's error and an empty, non-null road-type set. This continues
        // until clearFailedTrip is called.
        if (trip != null) {
            postCallback(new RoutePlanningFailedNotification(listener, trip.getError(),
                    EnumSet.<Road.RoadType>noneOf(Road.RoadType.class), proposalListeners));
        } else {
            final SigRoutePlan currentPlan = routeManager.obtainCurrentPlan();
            if (currentPlan == null) {
                return;
            }

            // A planned and proposed route is reported to the new listener.
            SigRoutePlan$State planState = currentPlan.getState();
            // Only a plan in state PLANNED can produce a catch-up proposal. Every other state ends
            // in the default branch with nothing sent.
            switch (planState) {
                case PLANNED:
                    final SigRoute plan = currentPlan.getRoute();

                    // The route must exist, be complete and be marked proposed. An incomplete or
                    // unproposed route of a PLANNED plan sends nothing.
                    if (plan != null && plan.complete() && plan.isProposed()) {
                        // Recomputes, from the route summary and the plan's criteria, which road
                        // types the route used against its criteria. The cast requires those
                        // criteria to be SigRouteCriteria.
                        EnumSet<Road.RoadType> encounteredRoadTypes = SigRoutePlan.criteriaFailed(
                                plan.getRouteSummary(), (SigRouteCriteria) plan.getPlan().getCriteria());
                        postCallback(new RoutePlanningProposalNotification(listener, plan, encounteredRoadTypes,
                                proposalListeners));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void removeRoutePlanningProposalListener(RoutePlanningProposalListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeRoutePlanningProposalListener(), listener: ").append(listener);
        }
        proposalListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public RoutePlan createEmptyRoutePlan() {
        // Builds a detached plan with a fresh itinerary bound to this task's context. Nothing here
        // hands it to the manager; it is planned only when passed back through a planRoute
        // overload.
        return new SigRoutePlan((SigTaskContext) getContext(), new ItineraryImpl((SigTaskContext) getContext()));
    }

    /**
     * Posts one failure callback per proposal listener. encounteredRoadTypes may be null: the
     * coordinate-validation paths pass null, while manager failures pass their own set.
     */
    private void notifyPlanningFailed(int errorCode, EnumSet<Road.RoadType> encounteredRoadTypes) {
        for (RoutePlanningProposalListener listener : proposalListeners) {
            postCallback(new RoutePlanningFailedNotification(listener, errorCode, encounteredRoadTypes,
                    proposalListeners));
        }
    }

    /**
     * Notify progressListeners of a planning start.
     * @param rtp the route type being planned.
     */
    private void notifyPlanningStarted(RoutePlan.Criteria.RouteType rtp, boolean replanning) {
        // Posts one start callback per progress listener, carrying the route type and the
        // replanning flag.
        for (RoutePlanningProgressListener listener : progressListeners) {
            postCallback(new RoutePlanningStartedNotification(listener, rtp, progressListeners, replanning));
        }
    }

    @Override
    public void planRouteFromCurrentLocation(Location2 currentLocation) {
        // Forwards with a null first argument, so the given location becomes the destination
        // parameter of planRoute.
        planRoute(null, currentLocation);
    }

    @Override
    public void planRouteFromCurrentLocation(Location2 currentLocation, RoutePlan.Criteria.RouteType routeType) {
        if (Log.entryEnabled) {
            new StringBuilder("planRoute from current location with route type ").append(routeType);
        }

        // The current-location case is expressed as a null origin in the three-argument overload.
        planRoute(null, currentLocation, routeType);
    }

    @Override
    public void planRoute(Location2 from, Location2 to) {
        // Event tracing for monitoring tools.
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("planRoute(")
                    .append(from == null ? "null" : String.valueOf(from.getHandle())).append(",")
                    .append(to.getHandle()).append(")");
        }

        // from may be null, as the trace above allows. The manager receives both locations
        // unchanged.
        routeManager.planRoute(from, to);
    }

    @Override
    public void planRoute(Location2 from, Location2 to, RoutePlan.Criteria.RouteType routeType) {
        if (Log.entryEnabled) {
            new StringBuilder("planRoute from two points with route type ").append(routeType);
        }

        // Event tracing for monitoring tools.
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("planRoute(")
                    .append(from == null ? "null" : String.valueOf(from.getHandle())).append(",")
                    .append(to.getHandle()).append(",").append(routeType).append(")");
        }

        // Same delegation as the two-point overload, with an explicit route type added.
        routeManager.planRoute(from, to, routeType);
    }


    @Override
    public void planRoute(final int fromLat, final int fromLon, final int toLat, final int toLon) {
        if (Log.entryEnabled) {
            new StringBuilder("planRoute from ").append(fromLat).append(",").append(toLat).append(" to ")
                    .append(fromLon).append(", ").append(toLon);
        }

        // safety checks; if coordinates are outside valid range,
        // IllegalArgumentException will be thrown by Wgs84CoordinateImpl!
        final Wgs84Coordinate from;
        // Each endpoint is checked by building a coordinate. An invalid start reports error code 1
        // and an invalid destination code 2, both with null road types, and the manager is never
        // called. For example, an out-of-range fromLat sends code 1 and skips the destination
        // check.
        try {
            from = new Wgs84CoordinateImpl(fromLat, fromLon);
        } catch (IllegalArgumentException invalidFrom) {
            notifyPlanningFailed(1, null);
            return;
        }

        // Reached only when the start coordinate was accepted.
        final Wgs84Coordinate to;
        try {
            to = new Wgs84CoordinateImpl(toLat, toLon);
        } catch (IllegalArgumentException invalidTo) {
            notifyPlanningFailed(2, null);
            return;
        }

        // use the coordinate-based call in the manager.
        routeManager.planRoute(from, to, null, null);
    }

    @Override
    public void planRoute(Wgs84Coordinate fromLocation, Wgs84Coordinate toLocation,
            List<Wgs84Coordinate> viaLocations, InsertionAlgorithm insertionAlgorithm) {
        if (Log.entryEnabled) {
            new StringBuilder("planRoute from=").append(fromLocation != null ? fromLocation : "null")
                    .append(" to=").append(toLocation);
        }

        // Null via locations and insertion algorithm are passed on as given. The integer overload
        // above relies on this with null, null.
        routeManager.planRoute(fromLocation, toLocation, viaLocations, insertionAlgorithm);
    }

    @Override
    public void planRouteFromCurrentLocation(final int toLat, final int toLon) {
        // A null route type selects the manager's two-argument planRoute in the overload below.
        planRouteFromCurrentLocation(toLat, toLon, null);
    }

    @Override
    public void planRouteFromCurrentLocation(final int toLat, final int toLon, final RouteType routeType) {
        if (Log.entryEnabled) {
            new StringBuilder("planRoute from current location with route type ").append(routeType);
        }
        // Returns null after posting a code-2 failure for an invalid destination.
        final Wgs84Coordinate to = toCoordinate(toLat, toLon);

        // Nothing more to do here: the failure has already been posted.
        if (to == null) {
            // toCoordinate has already informed any waiting listeners!
        } else if (routeType != null) {
            routeManager.planRoute(null, to, routeType);
        } else {
            routeManager.planRoute(null, to);
        }
    }

    /**
     * Converts the destination and gives null on a range error. It reports code 2, the same code
     * planRoute(int, int, int, int) uses for an invalid destination.
     */
    private Wgs84Coordinate toCoordinate(final int lat, final int lon) {
        Wgs84Coordinate coord = null;
        final Wgs84Coordinate dummy;
        try {
            dummy = new Wgs84CoordinateImpl(lat, lon);
        } catch (IllegalArgumentException invalidFrom) {
            notifyPlanningFailed(2, null);
            return coord;
        }
        coord = dummy;
        return coord;
    }

    @Override
    public void planRoute(RoutePlan planToCopyAndPlan) {
        // A missing destination throws to the caller at once, and no listener is notified. A plan
        // with a destination is handed to the manager as a whole.
        if (planToCopyAndPlan.getEndLocation() == null) {
            throw new IllegalArgumentException("route plan must specify a destination...");
        }
        routeManager.planRoute(planToCopyAndPlan);
    }

    @Override
    public void planRoute(RoutePlan plan, List<RoutePlan.Criteria> criterias) {
        // Same destination check as above. The criteria list is passed to the manager unchanged.
        if (plan.getEndLocation() == null) {
            throw new IllegalArgumentException("route plan must specify a destination...");
        }
        routeManager.planRoute(plan, criterias);
    }

    //
    // implementation of RoutePlanningProposalListener
    //

    @Override
    public void onRouteProposed(Route route, EnumSet<Road.RoadType> encounteredRoadTypes) {
        // Manager proposal events are fanned out as one callback per proposal listener, all
        // sharing the same route and road-type set.
        for (final RoutePlanningProposalListener listener : proposalListeners) {
            postCallback(new RoutePlanningProposalNotification(listener, route, encounteredRoadTypes,
                    proposalListeners));
        }
    }

    @Override
    public void onRoutePlanningFailed(int errorCode, EnumSet<Road.RoadType> encounteredRoadTypes) {
        // Manager failures use the same fan-out as the local validation failures, but carry the
        // manager's road types.
        notifyPlanningFailed(errorCode, encounteredRoadTypes);
    }

    //
    // implementation of RoutePlanningProgressListener
    //

    @Override
    public void onRoutePlanningProgress(RoutePlan plan, int progress, int total) {
        // Each progress listener gets its own callback with the plan, step and total as the
        // manager reported them.
        for (final RoutePlanningProgressListener listener : progressListeners) {
            postCallback(new RoutePlanningProgressNotification(listener, plan, progress, total, progressListeners));
        }
    }

    @Override
    public void onAlternativeRouteProposed(Route altRoute, ProposalType proposalType, int index) {
        for (final RoutePlanningProposalListener listener : proposalListeners) {
            // Alternative proposals carry their proposal type and index through to each listener
            // unchanged.
            postCallback(new AlternativeRouteProposalNotification(listener, altRoute, proposalType, index,
                    proposalListeners));
        }
    }

    @Override
    public void onAlternativeRouteUpdate(Route updatedRoute, UpdateType updateType) {
        for (final RoutePlanningProposalListener listener : proposalListeners) {
            // Updates of alternatives are relayed the same way, with their update type.
            postCallback(new AlternativeRouteUpdateNotification(listener, updatedRoute, updateType,
                    proposalListeners));
        }
    }

    @Override
    public void onRoutePlanningStarted(RoutePlan.Criteria.RouteType routeType, boolean replanning) {
        if (Log.entryEnabled) {
            new StringBuilder("onRoutePlanningStarted routeType: ").append(routeType);
        }
        // The manager's start event is fanned out to progress listeners along with its replanning
        // flag.
        notifyPlanningStarted(routeType, replanning);
    }

    /**
     * Clients that receive start and progress events. Field initializers run before the
     * constructor body, so the set exists before initialize registers with the manager.
     */
    private final ListenerSet<RoutePlanningProgressListener> progressListeners =
            new ListenerSet<RoutePlanningProgressListener>();

    /**
     * Clients that receive proposal, alternative and failure events. This set also acts as
     * callback server for those notifications.
     */
    private final ListenerSet<RoutePlanningProposalListener> proposalListeners =
            new ListenerSet<RoutePlanningProposalListener>();

    @Override
    public Route getBetterRoute() {
        // Returns whatever alternative the manager currently holds, which may be none.
        return routeManager.getAlternativeRoute();
    }

    @Override
    public List<Route> getAlternativeRoutes(AlternativeRouteComparatorType comparatorType) {
        // A null comparator type is treated as NONE, so callers may omit it.
        if (comparatorType == null) {
            comparatorType = AlternativeRouteComparatorType.NONE;
        }

        Comparator<SigRoute> comparator;
        switch (comparatorType) {
            case NONE:
                // A null comparator leaves the list in the manager's order.
                comparator = null; // no need to sort here.
                break;
            case DECISION_POINT:
                comparator = SigRoutePlan.getDecisionPointComparator();
                break;
            case CREATION_ORDER:
                // Creation order does not use the manager's list. It reads the current plan
                // directly and returns an empty list when there is no plan.
                final SigRoutePlan currentPlan = routeManager.obtainCurrentPlan();
                return currentPlan == null ? Collections.<Route>emptyList()
                                : SigRoutePlan.getAlternativeRoutesInCreatedOrder(currentPlan);
            default:
                // Reached only by a comparator type not handled above.
                throw new IllegalArgumentException("Unexpected AlternativeRouteComparatorType. Got["
                        + comparatorType + "]");
        }

        return routeManager.getAlternativeRoutes(comparator);
    }

    @Override
    public void rejectProposedRoute(Route routeToReject) {
        // A null route throws before the manager is called. Any other route is released by the
        // manager.
        if (routeToReject == null) {
            throw new IllegalArgumentException("Trying to reject a null route.");
        }

        routeManager.releaseRoute(routeToReject);
    }

    @Override
    public RoutePlan getCurrentPlan() {
        // Delegates to getCurrentPlan, which is separate from the obtainCurrentPlan used
        // internally above.
        return routeManager.getCurrentPlan();
    }

    @Override
    public RoutePlan.Criteria getDefaultCriteria() {
        return routeManager.getDefaultCriteria();
    }

    @Override
    public void planRoute(ItineraryDescription itinerary) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("planRoute(itn=").append(itinerary.getName()).append(")");
        }

        // Plans from a full itinerary description; the name is read only for the trace.
        routeManager.planRoute(itinerary);
    }

    @Override
    public void planRoute(String itineraryName) {
        if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
            getMSCTag();
            new StringBuilder("planRoute(itn=").append(itineraryName).append(")");
        }
        // Plans by itinerary name. The manager resolves the name.
        routeManager.planRoute(itineraryName);
    }

    @Override
    public void destroyCurrentPlan() {
        // Passes whatever obtainCurrentPlan returns, null included, to the manager to destroy.
        routeManager.destroyPlan(routeManager.obtainCurrentPlan());
    }

    @Override
    public void onActiveRoute(Route activeRoute) {
        // Once a route becomes active, the task cancels callbacks for both listener sets. The
        // listeners stay registered for later events.
        cancelCallbacks(progressListeners);
        cancelCallbacks(proposalListeners);
    }

    /**
     * Holds the arguments of one alternative proposal for a single listener. When run, doRun calls
     * that listener, which is inherited from the Callback base.
     */
    private final class AlternativeRouteProposalNotification
    extends ListenerSet$Callback<RoutePlanningTask.RoutePlanningProposalListener> {
        private final Route route;
        private final ProposalType proposalType;
        private final int index;

        AlternativeRouteProposalNotification(RoutePlanningTask.RoutePlanningProposalListener listener, Route route,
                ProposalType proposalType, int index,
                ListenerSet<RoutePlanningTask.RoutePlanningProposalListener> callbackServer) {
            super(callbackServer, listener);
            this.route = route;
            this.proposalType = proposalType;
            this.index = index;
        }

        @Override
        public void doRun() {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("onAlternativeRouteProposed(")
                        .append(route != null ? String.valueOf(route.getRouteHandle()) : "null")
                        .append(",").append(proposalType).append(",").append(index).append(")");
            }

            // Route, proposal type and index are handed over exactly as the manager supplied them.
            listener.onAlternativeRouteProposed(route, proposalType, index);
        }
    }

    /**
     * Holds one alternative-route update for a single listener.
     */
    private final class AlternativeRouteUpdateNotification
    extends ListenerSet$Callback<RoutePlanningTask.RoutePlanningProposalListener> {
        private final Route route;
        private final RoutePlanningProposalListener.UpdateType updateType;

        AlternativeRouteUpdateNotification(RoutePlanningTask.RoutePlanningProposalListener listener, Route route,
                RoutePlanningProposalListener.UpdateType updateType,
                ListenerSet<RoutePlanningTask.RoutePlanningProposalListener> callbackServer) {
            super(callbackServer, listener);
            this.route = route;
            this.updateType = updateType;
        }

        @Override
        public void doRun() {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("onAlternativeRouteProposed(")
                        .append(route != null ? String.valueOf(route.getRouteHandle()) : "null")
                        .append(",").append(updateType).append(")");
            }

            listener.onAlternativeRouteUpdate(route, updateType);
        }
    }

    /**
     * Holds one planning failure for a single listener. roadTypes may be null from coordinate
     * validation or empty from the failed-trip catch-up.
     */
    private final class RoutePlanningFailedNotification
    extends ListenerSet$Callback<RoutePlanningTask.RoutePlanningProposalListener> {
        private final int errorCode;
        private final EnumSet<Road.RoadType> roadTypes;

        RoutePlanningFailedNotification(RoutePlanningTask.RoutePlanningProposalListener listener, int errorCode,
                EnumSet<Road.RoadType> roadTypes, ListenerSet<RoutePlanningTask.RoutePlanningProposalListener> callbackServer) {
            super(callbackServer, listener);
            this.errorCode = errorCode;
            this.roadTypes = roadTypes;
        }

        @Override
        public void doRun() {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("onRoutePlanningFailed(").append(errorCode).append(",").append(roadTypes)
                        .append(")");
            }

            // Both values are passed through unchanged, including a null road-type set.
            listener.onRoutePlanningFailed(errorCode, roadTypes);
        }
    }

    /**
     * Holds one progress step, with its plan, progress value and total, for a single listener.
     */
    private final class RoutePlanningProgressNotification
    extends ListenerSet$Callback<RoutePlanningTask.RoutePlanningProgressListener> {
        private final RoutePlan plan;
        private final int progress;
        private final int total;

        RoutePlanningProgressNotification(RoutePlanningTask.RoutePlanningProgressListener listener, RoutePlan plan,
                int progress, int total,
                ListenerSet<RoutePlanningTask.RoutePlanningProgressListener> callbackServer) {
            super(callbackServer, listener);
            this.plan = plan;
            this.progress = progress;
            this.total = total;
        }

        @Override
        public void doRun() {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("onRouteProposed(")
                        .append(String.valueOf(plan))
                        .append(",").append(progress).append(")");
            }

            listener.onRoutePlanningProgress(plan, progress, total);
        }
    }

    /**
     * Holds one proposed route and its road-type set for a single listener, whether live or
     * replayed in catch-up.
     */
    private final class RoutePlanningProposalNotification
    extends ListenerSet$Callback<RoutePlanningTask.RoutePlanningProposalListener> {
        private final Route route;
        private final EnumSet<RoadType> roadTypes;

        RoutePlanningProposalNotification(RoutePlanningTask.RoutePlanningProposalListener listener, Route route,
                EnumSet<RoadType> roadTypes, ListenerSet<RoutePlanningTask.RoutePlanningProposalListener> callbackServer) {
            super(callbackServer, listener);
            this.route = route;
            this.roadTypes = roadTypes;
        }

        @Override
        public void doRun() {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("onRouteProposed(").append(route.getRouteHandle()).append(",").append(roadTypes)
                        .append(")");
            }

            listener.onRouteProposed(route, roadTypes);
        }
    }

    /**
     * Sends the start and the progress missed so far in one callback, so a late listener sees them
     * in that order.
     */
    private final class RoutePlanningStartedAndProgressNotification
    extends ListenerSet$Callback<RoutePlanningTask.RoutePlanningProgressListener> {
        private final int missedProgress;
        private final RoutePlan.Criteria.RouteType routeType;
        private final boolean replanning;

        RoutePlanningStartedAndProgressNotification(RoutePlanningTask.RoutePlanningProgressListener listener,
                RoutePlan.Criteria.RouteType routeType, int missedProgress, boolean replanning,
                ListenerSet<RoutePlanningTask.RoutePlanningProgressListener> callbackServer) {
            super(callbackServer, listener);
            this.routeType = routeType;
            this.missedProgress = missedProgress;
            this.replanning = replanning;
        }

        @Override
        public void doRun() {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("onRoutePlanningStarted(").append(routeType).append(")");
            }

            // The start is always delivered first, before any replayed progress.
            listener.onRoutePlanningStarted(routeType, replanning);

            // Zero or more triggers a replay with a null plan and total 0. For example,
            // missedProgress 40 sends onRoutePlanningStarted and then
            // onRoutePlanningProgress(null, 40, 0).
            if (missedProgress >= 0) {
                if (Log.debugEnabled) {
                    new StringBuilder("... telling listener about missed planning progress: ").append(missedProgress);
                }
                // Event tracing for monitoring tools.
                if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                    getMSCTag();
                    new StringBuilder("onRoutePlanningProgress(null,").append(missedProgress).append(",0)");
                }
                listener.onRoutePlanningProgress(null, missedProgress, 0);
            }
        }
    }

    /**
     * Plain start notification for one listener, used for live manager start events.
     */
    private final class RoutePlanningStartedNotification
    extends ListenerSet$Callback<RoutePlanningTask.RoutePlanningProgressListener> {
        private final RoutePlan.Criteria.RouteType routeType;
        private final boolean replanning;

        /**
         * Unlike the other notifications, the callback server comes before the last value argument
         * here.
         */
        RoutePlanningStartedNotification(RoutePlanningTask.RoutePlanningProgressListener listener,
                RoutePlan.Criteria.RouteType routeType,
                ListenerSet<RoutePlanningTask.RoutePlanningProgressListener> callbackServer, boolean replanning) {
            super(callbackServer, listener);
            this.routeType = routeType;
            this.replanning = replanning;
        }

        @Override
        public void doRun() {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("onRoutePlanningStarted(").append(routeType).append(")");
            }

            listener.onRoutePlanningStarted(routeType, replanning);
        }
    }

    @Override
    public void planTrack(TrackDetails track) {
        // Planning a track without a state uses PREVIEW.
        planTrack(track, TrackPlanningState.PREVIEW);
    }

    @Override
    public void planTrack(TrackDetails details, TrackPlanningState state) {
        // Only SigTrackDetails reach the manager. Any other TrackDetails implementation is ignored
        // without an error or notification.
        if (details instanceof SigTrackDetails) {
            // Event tracing for monitoring tools.
            if (Log.messageSequenceChartEnabled && mscLoggingEnabled) {
                getMSCTag();
                new StringBuilder("planRoute(").append(details.getName()).append(",").append(state).append(")");
            }
            routeManager.planTrack((SigTrackDetails) details, state);
        }
    }


    @Override
    public boolean planThrillingRoute(RoutePlan planToCopyAndPlan) {
        // Returns the manager's boolean result unchanged; this task adds no checks of its own.
        return routeManager.planThrillingRoute(planToCopyAndPlan);
    }

    @Override
    public void clearIntermediatePlans() {
        // Delegates to the manager, which owns the intermediate plans.
        routeManager.clearIntermediatePlans();
    }

    @Override
    public void clearFailedTrip() {
        // After this call, a newly added proposal listener no longer receives the stored failure
        // and may instead get the planned-route catch-up.
        routeManager.clearFailedTrip();
    }
}
