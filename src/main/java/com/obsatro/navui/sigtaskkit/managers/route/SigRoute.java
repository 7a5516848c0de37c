/*
 * Represents one route held by the route service, identified by its route and construction
 * handles, and tracks it through the Route.State lifecycle. It requests a summary and route object
 * info through RouteInfo. When both have arrived, and for an alternative when its reference route
 * is complete too, it notifies the route complete listeners; the internal RouteCompleteHandler
 * drives most state transitions that way. An alternative follows its reference route's state
 * through a private listener. Every state change goes through changeState, which notifies the
 * state listeners, and ETAs, waypoint and destination elements, avoidable segments and the
 * decision point are derived from the service callbacks.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$AvoidableRouteSegmentsListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$ETAInformationCallback;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfoListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteSummaryListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteActivationState;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RouteInvalidationListener;
import com.obsatro.navui.sigtaskkit.managers.guidance.RouteLocationQuery;
import com.obsatro.navui.sigtaskkit.managers.guidance.SigAvoidableRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigABRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigDestinationRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;
import com.obsatro.navui.sigtaskkit.route.SigTrackStartRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigWaypointRouteElement;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Generic route representation based on SIG Routeservice information; includes
 * route planning and route validity status.
 */
public class SigRoute implements RouteInfo$AvoidableRouteSegmentsListener, RouteInfo$ETAInformationCallback, RouteInfo$RouteObjectInfoListener, RouteInfo$RouteSummaryListener,
        RouteInternals$RouteActivationState, RoutePlanningInternals$RouteInvalidationListener, Route {

    /**
     * Road types that getRouteObjects keeps for bicycle and walking routes; every other route type
     * uses carRoadTypes, which adds HOV and TOLL.
     */
    public static final EnumSet<Road.RoadType> pedestrianRoadTypes = EnumSet.of(Road.RoadType.FERRY, Road.RoadType.UNPAVED);
    public static final EnumSet<Road.RoadType> carRoadTypes = EnumSet.of(Road.RoadType.FERRY, Road.RoadType.HOV, Road.RoadType.TOLL, Road.RoadType.UNPAVED);

    /**
     * Together with routeHandle this defines equality; routes sharing it count as replans of each
     * other in isReplan.
     */
    private final long constructionHandle;
    /**
     * A value of -1 means no service handle: hashCode then falls back to identity and destroy
     * skips removal.
     */
    final long routeHandle;
    /**
     * Copy-on-write, so a listener such as RouteCompleteHandler can remove itself while
     * notifyRouteComplete iterates; package access lets the handler insert itself at index 0.
     */
    final List<SigRoute$RouteCompleteListener> routeCompleteListeners = new CopyOnWriteArrayList<SigRoute$RouteCompleteListener>();
    private final Set<SigRoute$StateChangeListener> stateChangeListeners = new CopyOnWriteArraySet<SigRoute$StateChangeListener>();
    private final Set<SigRoute$GuidanceOverviewCompleteListener> guidanceOverviewListeners = new CopyOnWriteArraySet<SigRoute$GuidanceOverviewCompleteListener>();

    /** The route summary. */
    private volatile SigRouteSummary routeSummary;

    /**
     * Read and written under stateLock; every change goes through changeState.
     */
    private volatile Route.State state = Route.State.INIT;
    /**
     * One entry per via point plus one for the destination, -1 while unknown; guarded by
     * synchronizing on the list itself.
     */
    private final ArrayList<Long> etaInformation = new ArrayList<Long>();
    /**
     * Holds the intermediate ARRIVAL_WAYPOINT entries followed by the destination; being non-empty
     * is half of what complete() requires.
     */
    final ArrayList<RouteInfo$RouteObjectInfo> routeObjectInfos = new ArrayList<RouteInfo$RouteObjectInfo>();
    private Wgs84Coordinate departureCoordinate = null;
    final RouteInfo routeInfo;
    private final RoutePlanningInternals routePlanningInternals;
    private final RouteInternals routeInternals;

    private Wgs84Coordinate coordinate = null;
    /**
     * The one pending location query; a new request cancels it, and LocationHandler sets it to
     * null when it finishes.
     */
    RouteLocationQuery locationQuery;
    private SigRoutePlan plan;
    private final ArrayList<SigWaypointRouteElement> wayPointRouteElements = new ArrayList<SigWaypointRouteElement>();
    private SigDestinationRouteElement destinationRouteElement;
    private final ArrayList<SigAvoidableRouteElement> avoidableRouteElements = new ArrayList<SigAvoidableRouteElement>();

    /**
     * Once set, newly added overview listeners are called immediately; it is reset when an active
     * route is proposed again.
     */
    private volatile boolean overviewComplete = false;

    private final SigTaskContext taskContext;

    /**
     * A non-null reference makes this route an alternative; guarded by summaryLock.
     */
    private SigRoute referenceRoute = null;
    /**
     * Set when the reference reaches ACTIVATING or ACTIVE; if that reference later invalidates,
     * this route invalidates as well.
     */
    volatile boolean referenceRouteActive = false;
    /**
     * Set when the reference leaves or falls back to INIT or PROPOSED; it makes setActivating
     * refetch the summary instead of switching state directly.
     */
    volatile boolean referenceChanged = false;

    /**
     * setPriority accepts only 0 to 100 inclusive.
     */
    private short priority = 44;
    /**
     * Current progress offset along the route, used by getDecisionPoint and passed to the plan
     * after avoidable segments arrive.
     */
    private int routeOffset = 0;

    /**
     * Cleared by activate() and setDecideBySteering(), set by setPassed().
     */
    private boolean passed = false;

    /* Not final: the forced flag can change after construction. */
    private boolean forced;

    /** Timestamp of the creation time of this object. */
    private final long timestamp;

    /** Lock used for the route summary and the reference route. */
    private final Object summaryLock = new Object();

    /** flag that indicates that this route was activated by detecting a passing point on the current route */
    private boolean decideBySteering = false;

    /**
     * With a task context, the three internal handlers are fetched and the route registers for
     * invalidation and activation callbacks keyed by its routeHandle; without one, all three
     * handlers stay null.
     */
    public SigRoute(final long constructionHandle, final long routeHandle, final SigTaskContext taskContext, final boolean forced, final long timestamp) {
        this.routeHandle = routeHandle;
        this.constructionHandle = constructionHandle;
        this.taskContext = taskContext;
        this.forced = forced;
        this.timestamp = timestamp;
        if (null != this.taskContext) {
            this.routeInfo = this.taskContext.getInternalsProvider().getInternalHandler(RouteInfo.class);
            routeInfo.retrieveMapType(taskContext);
            this.routePlanningInternals = this.taskContext.getInternalsProvider().getInternalHandler(RoutePlanningInternals.class);
            this.routeInternals = this.taskContext.getInternalsProvider().getInternalHandler(RouteInternals.class);
            this.routePlanningInternals.addRouteInvalidationListener(this.routeHandle, this);
            this.routeInternals.addRouteActivationListener(this.routeHandle, this);
        } else {
            this.routeInfo = null;
            this.routePlanningInternals = null;
            this.routeInternals = null;
        }
        if (Log.messageSequenceChartEnabled) {
            Log.s(state + "(" + this.constructionHandle + "," + this.routeHandle + "," + this.forced + ")");
        }
    }

    public long getConstructionHandle() {
        return this.constructionHandle;
    }

    /**
     * The route also adds itself to the plan; setInvalid later removes it from that plan.
     */
    public void setPlan(SigRoutePlan plan) {
        this.plan = plan;

        if (plan != null) {
            plan.addRoute(this);
        }
    }

    public void removeRouteCompleteListener(SigRoute$RouteCompleteListener listener) {
        this.routeCompleteListeners.remove(listener);
    }

    /** Gets the complete route summary and object info of the reference route. */
    final void requestRouteSummary(SigRoute reference) {
        // Passing this route itself as reference asks for a plain summary with no reference; any
        // other reference first makes this route its alternative.
        if (reference.getRouteHandle() == routeHandle) {
            if (Log.messageSequenceChartEnabled) {
                Log.sd("getRouteSummary(" + routeHandle + ")");
            }
            this.routeInfo.getRouteSummary(this, null); // no reference route for myself
        } else {
            // clearReferences also drops the state back to INIT, notifying state listeners, before
            // the new reference is attached.
            if (this.complete()) {
                // the route is already complete, so its old reference state is cleared first
                clearReferences();
            }

            setReferenceRoute(reference);
            if (Log.messageSequenceChartEnabled) {
                Log.sd("getRouteSummary(" + routeHandle + ", ref_handle=" + reference.getRouteHandle() + ")");
            }
            this.routeInfo.getRouteSummary(reference, this);
        }
    }

    private void notifyRouteComplete() {
        if (Log.messageSequenceChartEnabled) {
            Log.s("RC(" + routeHandle + ",END)");
        }
        // Iteration runs over a snapshot, so a listener that unregisters itself in its callback
        // does not disturb the loop.
        if (!this.routeCompleteListeners.isEmpty()) {
            for (SigRoute$RouteCompleteListener completeListener : this.routeCompleteListeners) {
                completeListener.onRouteComplete(this);
            }
        }
    }

    private void notifyRouteCompleteFailure(final long agentId) {
        if (!this.routeCompleteListeners.isEmpty()) {
            for (SigRoute$RouteCompleteListener completeListener : this.routeCompleteListeners) {
                completeListener.onRouteCompleteFailure(this, agentId);
            }
        }
    }

    /**
     * An alternative counts as complete only if its reference is also complete, which calls
     * complete() on the reference in turn.
     */
    public boolean complete() {
        final boolean localComplete = getRouteSummary() != null && !routeObjectInfos.isEmpty();
        // if we are an alternative, check also the reference route is complete
        if (localComplete && isAlternative()) {
            final SigRoute reference = getReferenceRoute();
            return reference != null && reference.complete();
        }
        return localComplete;
    }

    /**
     * Changes the route state and notifies the state listeners.
     * @param state the new state
     */
    protected final void changeState(final Route.State state) {
        // Comparing and setting under stateLock means only one of two threads requesting the same
        // state announces it; listeners are then called outside the lock.
        synchronized (stateLock) {
            // The KPI timestamp is taken before the no-change check, so a repeated ACTIVE request
            // still records one.
            if (Route.State.ACTIVE == state && Prof.timingEnabled) {
                Prof.timestamp("SigRoute","KPI:taskkit:routeActive");
            }
            if (this.state == state) {
                return;
            }
            if (Log.entryEnabled) {
                Log.entry("changeState " + this.state + " -> " + state + " route: " + toString() + " [" + Thread.currentThread().getId() + "]");
            }
            this.state = state;
        }
        // The chart entry for a new state is written before the listeners run, except for INVALID,
        // which is written after them.
        if (Log.messageSequenceChartEnabled && this.state != Route.State.INVALID) {
            Log.s(this.state + "(" + constructionHandle + "," + routeHandle + ")");
        }
        for (SigRoute$StateChangeListener listener : this.stateChangeListeners) {
            listener.onStateChange(this, state);
        }
        if (Log.messageSequenceChartEnabled && this.state == Route.State.INVALID) {
            Log.s(this.state + "(" + constructionHandle + "," + routeHandle + ")");
        }
    }

    /**
     * Sets the route to the proposed state. Unless the route complete handler
     * is already running, the route goes back to INIT and waits for the
     * onRouteComplete callback to become ACTIVATING or PROPOSED.
     */
    public void setProposed(SigRoute aReferenceRoute) {
        if (Log.debugEnabled) {
            Log.d("setProposed: " + toString() + " [" + Thread.currentThread().getId() + "]");
        }

        // an active route that is proposed again is no longer forced
        if (this.isActive()) {
            this.overviewComplete = false;
            this.forced = false;
        }

        // wait for the route object requests to complete
        if (!routeCompleteHandler.isStarted()) {
            changeState(Route.State.INIT);
            // A forced route goes straight to ACTIVATING once complete; any other route goes to
            // PROPOSED.
            routeCompleteHandler.start(aReferenceRoute, (forced) ? Route.State.ACTIVATING : Route.State.PROPOSED);
        }
    }

    public boolean isProposed() {
        return Route.State.PROPOSED == getState();
    }

    public void setActivating() {
        if (Log.debugEnabled) {
            Log.d("setActivating: " + toString() + " [" + Thread.currentThread().getId() + "]");
        }

        if (!isActive()) {
            // A running handler is retargeted; its onRouteComplete then applies ACTIVATING, or
            // calls setActivating again for an alternative.
            if (routeCompleteHandler.isStarted()) {
                // wait for the onRouteComplete to call setActivating
                routeCompleteHandler.setTransitionState(Route.State.ACTIVATING);
            } else {
                // Otherwise the reference is dropped. A former alternative, a route still in INIT
                // or one whose reference changed refetches its summary as a standalone route
                // first; for example, a PROPOSED standalone route whose reference never changed
                // moves to ACTIVATING at once.
                final boolean wasAlternative = isAlternative();
                setReferenceRoute(null);
                if (wasAlternative || getState() == Route.State.INIT || referenceChanged) {
                    // initiate for the route object requests to complete
                    referenceChanged = false;
                    routeCompleteHandler.start(this, Route.State.ACTIVATING);
                } else {
                    changeState(Route.State.ACTIVATING);
                    if (Prof.timingEnabled) {
                        Prof.timestamp("SigRoute", "KPI:taskKit:routeActivating");
                    }
                }
            }
        }

    }

    public boolean isActivating() {
        return getState() == Route.State.ACTIVATING;
    }

    /**
     * Sets this route to the active state.
     */
    public void setActive() {
        if (Log.debugEnabled) {
            Log.d("setActive: " + toString() + " [" + Thread.currentThread().getId() + "]");
        }
        if (!this.isActive()) {
            changeState(Route.State.ACTIVE);
        }
    }

    /**
     * Sets this route to the invalidating state.
     */
    public void setInvalidating() {
        if (Log.debugEnabled) {
            Log.d("setInvalidating: " + toString() + " [" + Thread.currentThread().getId() + "]");
        }
        // Dropping the reference also removes the state listener registered on it; clearing the
        // complete listeners unregisters a running handler too.
        setReferenceRoute(null);
        this.guidanceOverviewListeners.clear();
        this.routeCompleteListeners.clear();
        changeState(Route.State.INVALIDATING);
    }

    public void setInvalid() {
        if (Log.debugEnabled) {
            Log.d("setInvalid: " + toString() + " [" + Thread.currentThread().getId() + "]");
        }
        if (getState() != Route.State.INVALIDATING) {
            /**
             * If the SIGSDK sends us a message that our route is invalid, and we didn't request that ourself by first setting our state to INVALIDATING,
             * we still send that state so the system at least knows we became invalid.
             */
            changeState(Route.State.INVALIDATING);
        }
        // After INVALID the route leaves its plan and loses its state listeners, so nothing
        // registered before is told of later changes.
        changeState(Route.State.INVALID);
        if (this.plan != null) {
            this.plan.removeRoute(this);
        }

        this.stateChangeListeners.clear();
    }

    public void setRejected() {
        changeState(Route.State.REJECTED);
    }

    /**
     * Guards the state field for getState and the compare-and-set in changeState.
     */
    private final Object stateLock = new Object();

    @Override
    public Route.State getState() {
        synchronized (stateLock) {
            return this.state;
        }
    }

    public boolean isInit() {
        return getState() == Route.State.INIT;
    }

    @Override
    public boolean isActive() {
        return getState() == Route.State.ACTIVE;
    }

    @Override
    public long getRouteHandle() {
        return this.routeHandle;
    }

    @Override
    public RoutePlan getRoutePlanCopy() {
        // Requires a plan to have been set.
        return plan.copy();
    }

    public SigRoutePlan getPlan() {
        return plan;
    }

    @Override
    public RouteSummary getRouteSummary() {
        synchronized (summaryLock) {
            return this.routeSummary;
        }
    }

    @Override
    public String toString() {
        // Building the text reads the time difference and decision offset, so it takes summaryLock
        // and may call complete() on the reference.
        return new StringBuilder(384).append("SigRoute[").append("handle=").append(this.routeHandle).append(",ctonhandle=").append(this.constructionHandle).append(",hashCode=")
                .append(hashCode()).append(",id=").append(getId()).append(",state=").append(this.state).append(",forced=").append(this.forced).append(",alternative=")
                .append(isAlternative()).append(",timeDiff=").append(getTimeDifference()).append(",timestamp=").append(this.timestamp).append(",decisionPointOffset=")
                .append(getDecisionPointOffset()).append("]").toString();
    }

    /**
     * Sets the forced flag.
     * @param forced true if this route is considered forced.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public boolean isForced() {
        return this.forced;
    }

    @Override
    public boolean isReplan(Route otherRoute) {
        // The other route must be a SigRoute, since it is cast before its construction handle is
        // compared.
        return otherRoute != null && ((SigRoute) otherRoute).getConstructionHandle() == this.constructionHandle;
    }

    @Override
    public void onRouteSummary(SigRouteSummary summary) {
        if (Log.messageSequenceChartEnabled) {
            Log.sd("onRouteSummary(" + routeHandle + ")");
        }
        // A summary arriving after invalidation is dropped and reported as failure, using
        // routeHandle as the agent id.
        if (!isValid()) {
            notifyRouteCompleteFailure(routeHandle);
        } else {
            synchronized (summaryLock) {
                this.routeSummary = summary;
            }

            // a track start route gets a track start element instead of a destination element
            if (getPlanType() == RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK) {
                this.destinationRouteElement = new SigTrackStartRouteElement(summary.getTravelDistance());
            } else {
                this.destinationRouteElement = new SigDestinationRouteElement(summary.getTravelDistance());
            }

            // the via-point route offsets of the summary determine the waypoint elements of this route
            wayPointRouteElements.clear();
            final List<Integer> aViaPointRouteOffsets = summary.getViaPointRouteOffsets();
            if (!ComparisonUtil.collectionIsEmpty(aViaPointRouteOffsets)) {
                int wpIndex = 0;
                for (Integer routeOffset : aViaPointRouteOffsets) {
                    SigWaypointRouteElement wayPointRouteElement = new SigWaypointRouteElement(wpIndex, routeOffset);
                    wayPointRouteElements.add(wayPointRouteElement);
                    wpIndex++;
                }
            }

            // Prepare for ETA information to be nullified.
            setupETAs();

            // Complete listeners are notified only once object info has also arrived;
            // onRouteObjectInfo makes the same check for the opposite order.
            if (this.complete()) {
                notifyRouteComplete();
                if (this.overviewComplete) {
                    guidanceOverviewComplete();
                }
            }
        }
    }

    @Override
    public void onRouteSummaryNotComparableRoutes() {
        if (Log.messageSequenceChartEnabled) {
            Log.s("NOT_COMPARABLE(" + routeHandle + ")");
            Log.sd("onRouteSummaryNotComparableRoutes(" + routeHandle + ")");
        }
        // destroy resets to INIT, invalidates and asks route planning to remove the route.
        destroy();
    }

    public void addListener(SigRoute$StateChangeListener listener) {
        this.stateChangeListeners.add(listener);
        // A new listener immediately receives the current state, so it never misses the state it
        // joined in.
        listener.onStateChange(this, getState());
    }

    public void removeListener(SigRoute$StateChangeListener listener) {
        this.stateChangeListeners.remove(listener);
    }

    @Override
    public boolean equals(Object right) {
        if (right == this) {
            return true;
        }

        if (!(right instanceof SigRoute)) {
            return false;
        }

        SigRoute other = (SigRoute) right;
        // compare the routeHandle and handle; needed to check for equality when invalidating routes
        return other.routeHandle == this.routeHandle && other.constructionHandle == this.constructionHandle;
    }

    @Override
    public int hashCode() {
        // For example, routeHandle 2 and constructionHandle 5 give 67; the long result is
        // truncated to int, and a handle of -1 uses the identity hash.
        return (int) (-1L != routeHandle ? (31L * routeHandle + constructionHandle) : super.hashCode());
    }

    @Override
    public long getId() {
        // The id is the hash code widened to long, so it follows the same formula.
        return hashCode();
    }

    @Override
    public void onETAInformation(List<Long> etaInformation) {
        synchronized (this.etaInformation) {

            if (!etaInformation.isEmpty()) {
                // Check if the number of ETAs sent by the RS corresponds to the number of waypoints returned by the SigRouteSummary.
                // If that is the case we update the ETA information.
                final RouteSummary aRouteSummary = getRouteSummary();

                // With a summary, a list is accepted only if it matches the via points plus the
                // destination; two via points accept only three entries, and an empty or
                // mismatched list keeps the previous ETAs.
                if (aRouteSummary == null || etaInformation.size() == aRouteSummary.getViaPointRouteOffsets().size() + 1) {
                    this.etaInformation.clear();
                    this.etaInformation.addAll(etaInformation);
                }
            }
        }
    }

    /**
     * The current ETAs, possibly the -1 placeholders from setupETAs, are kept.
     */
    @Override
    public void onETAInformationFailed(int errorCode) {
    }

    /**
     * Convenience method that initializes the ETA list if it is currently empty. It fills the ETA list with entries, equal to the number of waypoints in this route,
     * ordered from origin to destination. All entries contain the value -1.
     */
    public void setupETAs() {
        synchronized (etaInformation) {
            // A summary must already be set, since its via offsets give the size; a list already
            // filled by an earlier summary or by onETAInformation is kept as it is.
            if (etaInformation.isEmpty()) {
                // + 1 ETA for the destination.
                int listSize = getRouteSummary().getViaPointRouteOffsets().size() + 1;
                etaInformation.addAll(Collections.nCopies(listSize, -1L));
            }
        }
    }

    /**
     * Returns the full list of ETA information, one entry per waypoint (actual
     * waypoints and destination) in the route. The returned list is a copy, so
     * no changes will be made to the real ETA list once it is returned.
     *
     * @return a copy of the ETA list.
     */
    public List<Long> getETAInformation() {
        final List<Long> list = new ArrayList<Long>();
        synchronized (etaInformation) {
            list.addAll(etaInformation);
        }
        return list;
    }

    public boolean isValid() {
        // Only INVALIDATING and INVALID count as invalid; REJECTED and every other state count as
        // valid.
        switch (getState()) {
        case INVALIDATING:
        case INVALID:
            return false;
        default:
            return true;
        }
    }

    /**
     * Returns the ETA (arrival time) for the destination.
     */
    public long getDestinationETA() {
        synchronized (etaInformation) {
            if (etaInformation.isEmpty()) {
                // -1 is returned both when no list exists yet and when the destination entry is
                // still a placeholder.
                return -1L;
            }
            return etaInformation.get(etaInformation.size() - 1);
        }
    }

    @Override
    public void onRouteSummaryFailure(long agentId) {
        if (Log.messageSequenceChartEnabled) {
            Log.sd("onRouteSummaryFailure(" + agentId + ")");
        }
        // The service's agent id is passed through, whereas the invalid-route paths report
        // routeHandle instead.
        notifyRouteCompleteFailure(agentId);
    }

    @Override
    public boolean isABRoute() {
        // An invalid route is never reported as an AB route, whatever its plan.
        return isValid() && plan instanceof SigABRoutePlan;
    }

    @Override
    public void onInvalidRoute(Long routeHandles) {
        if (Log.messageSequenceChartEnabled) {
            Log.sd("onInvalidRoute(" + routeHandles + ")");
        }
        // The argument is not used; the callback was registered for this routeHandle in the
        // constructor.
        setInvalid();
    }

    @Override
    public void onRouteObjectInfo(long agentId, List<RouteInfo$RouteObjectInfo> routeObjectInfo) {
        // An empty list cannot provide a destination, so it is treated like failure.
        if (!isValid() || routeObjectInfo.isEmpty()) {
            notifyRouteCompleteFailure(routeHandle);
        } else {
            // Clear possible pre-existing route object info.
            this.routeObjectInfos.clear();
            // For example, [departure, turn, ARRIVAL_WAYPOINT, turn, destination] stores the
            // waypoint then the destination; a one-element list serves as both departure and
            // destination.
            int objectInfoSize = routeObjectInfo.size();
            // First element must be the departure.
            departureCoordinate = routeObjectInfo.get(0).getCoordinate();
            // If there are intermediate waypoints in the route, store the route object info of these waypoints too.
            for (int i = 1; i < objectInfoSize - 1; i++) {
                if (routeObjectInfo.get(i).getType().equals(Instruction.Type.ARRIVAL_WAYPOINT)) {
                    this.routeObjectInfos.add(routeObjectInfo.get(i));
                }
            }
            // Last element must be the destination.
            this.routeObjectInfos.add(routeObjectInfo.get(objectInfoSize - 1));

            if (Log.messageSequenceChartEnabled) {
                StringBuilder sb = new StringBuilder("onRouteObjectInfo(").append(routeHandle).append(",");
                sb.append("dep: coord=").append(departureCoordinate).append(",");
                int numOfInfos = routeObjectInfos.size();
                for (int i = 0; i < numOfInfos - 1; i++) {
                    RouteInfo$RouteObjectInfo objInfo = routeObjectInfos.get(i);
                    sb.append("via_").append(i).append(": ro=").append(objInfo.getRouteOffset()).append(" coord=").append(objInfo.getCoordinate()).append(",");
                }
                RouteInfo$RouteObjectInfo objInfo = routeObjectInfos.get(numOfInfos - 1);
                sb.append("dest: ro=").append(objInfo.getRouteOffset()).append(" coord=").append(objInfo.getCoordinate()).append(")");
            }

            // Complete listeners run only once a summary is present too, covering the case where
            // object info arrives second.
            if (this.complete()) {
                notifyRouteComplete();
            }
        }
    }

    @Override
    public void onRouteObjectInfoFailed(long agentId) {
        if (Log.messageSequenceChartEnabled) {
            Log.sd("onRouteObjectInfoFailed(" + agentId + ")");
        }
        notifyRouteCompleteFailure(agentId);
    }

    /**
     * Do not change the objects returned by this method.
     */
    public List<RouteInfo$RouteObjectInfo> getRouteObjectInfo() {
        // The live internal list is returned, so callers also see later replacements.
        return this.routeObjectInfos;
    }

    public Wgs84Coordinate getDepartureCoordinate() {
        return this.departureCoordinate;
    }

    @Override
    public boolean isExternalRoute() {
        return RoutePlan.PlanOrigin.EXTERNAL.equals(plan.getPlanOrigin());
    }

    /** Routes that have a reference route set are alternatives. */
    public boolean isAlternative() {
        return getReferenceRoute() != null;
    }

    public SigRoute getReferenceRoute() {
        synchronized (summaryLock) {
            return referenceRoute;
        }
    }

    /** Sets the reference route and moves the state listener to it. */
    public void setReferenceRoute(final SigRoute newReference) {
        // Moving the listener makes the route follow only the current reference; addListener
        // reports the new reference's state at once, so an ACTIVE reference marks it active
        // immediately and an already invalid one is dropped again straight away.
        final SigRoute oldReference = getReferenceRoute();

        // remove listener
        if (oldReference != null) {
            oldReference.removeListener(referenceStateListener);
        }

        synchronized (summaryLock) {
            this.referenceRoute = newReference;
        }

        // add listener
        if (newReference != null) {
            newReference.addListener(referenceStateListener);
        }

    }

    /**
     * Keeps an alternative in step with its reference; it runs on the reference's state changes,
     * outside the reference's state lock.
     */
    private final SigRoute$StateChangeListener referenceStateListener = new SigRoute$StateChangeListener() {

        @Override
        public void onStateChange(SigRoute route, Route.State state) {
            switch (state) {

            // Once set, this flag makes a later invalidation of the reference invalidate this
            // route too.
            case ACTIVATING:
            case ACTIVE:
                /** my reference has become active, mark me as reference active */
                referenceRouteActive = true;
                break;
            // An invalid reference is always dropped; only one that had been active also takes
            // this route down, via setInvalidating.
            case INVALIDATING:
            case INVALID:
                /** the reference is invalid, remove it */
                setReferenceRoute(null);
                referenceChanged = true;
                if (referenceRouteActive) {
                    /**
                     * my reference route has invalidated, mark me as invalid
                     * too
                     */
                    if (Log.debugEnabled) {
                        Log.d("reference route (active) has become inactive, marking alternative as invalid rh=" + route.getRouteHandle() + ", altrh=" + routeHandle);
                    }
                    referenceRouteActive = false;
                    setInvalidating();
                }
                break;
            // When an AB-route alternative's formerly active reference falls back to INIT or
            // PROPOSED, it detaches from it; referenceChanged forces a refetch on the next
            // setActivating.
            case PROPOSED:
            case INIT:
                referenceChanged = true;
                if (referenceRouteActive && isABRoute() && getReferenceRoute() != null) {
                    setReferenceRoute(null);
                }
                break;
            default:
                break;
            }
        }

    };

    /**
     * One handler per route, reused across transitions; its started flag tells every caller here
     * whether a completion wait is in progress.
     */
    private final SigRoute$RouteCompleteHandler routeCompleteHandler = new SigRoute$RouteCompleteHandler(this);

    @Override
    public void onRouteActivation(final Long routeHandle) {
        if (Log.messageSequenceChartEnabled) {
            Log.sd("onRouteActivation(" + routeHandle + ")");
        }

        // Forced routes ignore activation callbacks, so once one of the cases below sets forced,
        // any repeated callback stops here.
        if (!isValid() || forced) {
            return;
        }

        boolean setActiveDelayed = false;

        if (this.isActive()) {
            if (Log.debugEnabled) {
                Log.d("dropping redundant transition: ACTIVE " + toString());
            }
            return;
        }

        // While the handler waits, the route is retargeted to ACTIVATING and marked forced and
        // decided by steering.
        if (routeCompleteHandler.isStarted()) {
            /** wait for the onRouteComplete to call setActivating */
            this.setDecideBySteering(true);
            routeCompleteHandler.setTransitionState(Route.State.ACTIVATING);
            this.forced = true;
        } else {
            // ACTIVATING becomes ACTIVE directly, PROPOSED goes through setActivating, INIT starts
            // a completion wait; any other state such as REJECTED is left unchanged.
            switch (getState()) {
            case ACTIVATING:
                setActiveDelayed = true;
                break;
            case PROPOSED:
                this.forced = true;
                this.setDecideBySteering(true);
                setActivating();
                break;
            case INIT:
                this.forced = true;
                this.setDecideBySteering(true);
                routeCompleteHandler.start(this, Route.State.ACTIVATING);
                break;

            }

            if (setActiveDelayed) {
                changeState(Route.State.ACTIVE);
            }
        }
    }

    @Override
    public void onRouteActivationFailed() {
    }

    public void setRouteOffset(final int offset) {
        this.routeOffset = offset;
    }

    public int getRouteOffset() {
        return routeOffset;
    }

    @Override
    public boolean isTrackRoute() {
        // Requires a plan, as do getTrackDetails and isExternalRoute; getPlanType is the only
        // null-safe plan accessor.
        return getPlan().isTrackRoute();
    }

    @Override
    public TrackTask.TrackDetails getTrackDetails() {
        return getPlan().getTrackDetails();
    }

    @Override
    public RoutePlan.PlanType getPlanType() {
        return (plan == null) ? null : plan.getPlanType();
    }

    /**
     * Returns the WayPointRouteElements.
     *
     * @return the WayPointRouteElements
     */
    public List<SigWaypointRouteElement> getWayPointRouteElements() {
        // Each element is copied so callers cannot change the stored ones; no waypoints yields an
        // immutable empty list.
        final List<SigWaypointRouteElement> list;
        if (wayPointRouteElements.isEmpty()) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<SigWaypointRouteElement>();
            final Iterator<SigWaypointRouteElement> iterator = wayPointRouteElements.iterator();
            while (iterator.hasNext()) {
                final SigWaypointRouteElement wayPointRouteElement = iterator.next();
                list.add(new SigWaypointRouteElement(wayPointRouteElement));
            }
        }
        return list;
    }

    public SigDestinationRouteElement getDestinationRouteElement() {
        // Requires a summary to have arrived, since the destination element is created in
        // onRouteSummary.
        return destinationRouteElement.copy();
    }

    /**
     * Sets the priority, which must be between 0 and 100.
     * @param priority
     */
    public void setPriority(final short priority) {
        // Both bounds are inclusive: 0 and 100 are accepted, 101 throws.
        if (priority < 0 || priority > 100) {
            throw new IllegalArgumentException("invalid priority: " + priority);
        }
        this.priority = priority;
    }

    /**
     * Returns the priority
     * @return the priority
     */
    public short getPriority() {
        return this.priority;
    }

    public void clearReferences() {
        setReferenceRoute(null);
        // Resetting to INIT notifies state listeners, which also means any alternative referencing
        // this route sets referenceChanged.
        changeState(Route.State.INIT);
    }

    public void destroy() {
        // Listeners see INIT before INVALIDATING, because the references are cleared first.
        clearReferences();
        setInvalidating();
        long handle = getRouteHandle();
        if (-1 != handle) {
            if (Log.messageSequenceChartEnabled) {
                Log.sd("removeRoute(" + routeHandle + ")");
            }
            // Needs the handler fetched with a task context.
            this.routePlanningInternals.removeRoute(handle);
        }
    }

    @Override
    public Integer getTimeDifference() {
        final RouteSummary routeSummary = getRouteSummary();
        final SigRoute aReferenceRoute = getReferenceRoute();
        // The reference's travel time minus this route's, so a positive value means this route is
        // faster; for example 1800 minus 1500 gives 300. complete() also guarantees the reference
        // has a summary.
        return aReferenceRoute != null && routeSummary != null && isValid() && complete() ? (aReferenceRoute.getRouteSummary().getTravelTime() - routeSummary.getTravelTime())
                : null;
    }

    @Override
    public Integer getDistanceDifference() {
        final SigRouteSummary routeSummary = (SigRouteSummary) getRouteSummary();
        final SigRoute aReferenceRoute = getReferenceRoute();
        // Same rule on partial lengths: a positive value means this route is shorter than its
        // reference.
        return aReferenceRoute != null && routeSummary != null && isValid() && complete() ? (((SigRouteSummary) aReferenceRoute.getRouteSummary()).getPartialLength() - routeSummary
                .getPartialLength()) : null;
    }

    public void getLocationAtRouteOffset(final long routeOffset, final SigRoute$RouteLocationListener listener) {
        if (this.locationQuery != null) {
            // Only one query is pending at a time; a new request cancels the previous one before
            // replacing it.
            this.locationQuery.cancel();
        }
        this.locationQuery = new RouteLocationQuery(taskContext, this, routeOffset, new SigRoute$LocationHandler(this, listener));
        locationQuery.start();
    }

    public void setCoordinate(final Wgs84Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        return this.coordinate;
    }

    @Override
    public EnumSet<Road.RoadType> getRouteObjects() {
        // The result is null for track routes, before a summary arrives, or when the summary has
        // no road types.
        EnumSet<Road.RoadType> routeObjects = null;
        final SigRoutePlan routePlan = getPlan();
        if (!isTrackRoute()) {
            final RouteSummary summary = getRouteSummary();
            if (summary != null) {
                routeObjects = summary.getRoadTypesOnRoute();
                if (routeObjects == null) {
                    return null;
                }
                // Cloned so that filtering does not change the set held by the summary.
                routeObjects = routeObjects.clone();
                final RoutePlan.Criteria.RouteType routeType = routePlan.getCriteria().getRouteType();
                // For example, a walking route over {FERRY, TOLL, UNPAVED} keeps {FERRY, UNPAVED},
                // while a car route keeps all three.
                switch (routeType) {
                case BICYCLE_ROUTE:
                case WALKING_ROUTE:
                    routeObjects.retainAll(pedestrianRoadTypes);
                    break;
                default:
                    routeObjects.retainAll(carRoadTypes);
                    break;
                }
            }
        }
        return routeObjects;
    }

    public void addGuidanceOverviewCompleteListener(SigRoute$GuidanceOverviewCompleteListener listener) {
        // After completion the listener is called immediately and never stored, so its return
        // value has no effect.
        if (overviewComplete) {
            listener.onGuidanceOverviewComplete(this);
            return;
        }
        guidanceOverviewListeners.add(listener);
    }

    public void removeGuidanceOverviewCompleteListener(SigRoute$GuidanceOverviewCompleteListener listener) {
        guidanceOverviewListeners.remove(listener);
    }

    public void guidanceOverviewComplete() {

        overviewComplete = true;

        Set<SigRoute$GuidanceOverviewCompleteListener> toRemove = new HashSet<SigRoute$GuidanceOverviewCompleteListener>();

        // Iterating a copy-on-write snapshot lets listeners unregister during the callback.
        for (SigRoute$GuidanceOverviewCompleteListener listener : guidanceOverviewListeners) {
            if (listener.onGuidanceOverviewComplete(this)) {
                toRemove.add(listener);
            }
        }

        for (SigRoute$GuidanceOverviewCompleteListener listener : toRemove) {
            removeGuidanceOverviewCompleteListener(listener);
        }

        // The final clear drops every remaining listener too, so each is called at most once per
        // completion whatever it returns.
        guidanceOverviewListeners.clear();
    }

    final long getTimestamp() {
        return timestamp;
    }

    public boolean isRejected() {
        switch (getState()) {

        case REJECTED:
            return true;
        default:
            break;
        }
        return false;
    }

    @Override
    public int getDecisionPointOffset() {
        final SigRouteSummary summary = (SigRouteSummary) getRouteSummary();
        // -1 means no summary yet, which getDecisionPoint treats as having no decision point.
        return summary == null ? -1 : summary.getDecisionOffset();
    }

    /**
     * The decision point of this route, or null while it has no decision offset. Decision points
     * order by their offset along the active route.
     */
    public RouteElementsTask.DecisionPoint getDecisionPoint() {
        final int decisionOffset = getDecisionPointOffset();
        if (decisionOffset < 0) {
            return null;
        }
        // Values are captured now, so the returned point does not follow later progress; for
        // example decision offset 5000 and route offset 3200 give distanceTo 1800.
        final Integer timeDifference = getTimeDifference();
        // A negative route offset counts as 0.
        final int routeOffset = Math.max(getRouteOffset(), 0);
        final long routeId = getId();
        return new RouteElementsTask.DecisionPoint() {
            @Override
            public int distanceOffset() {
                return decisionOffset;
            }

            @Override
            public int distanceTo() {
                return decisionOffset - routeOffset;
            }

            @Override
            public int timeDifference() {
                // A route with no time difference, such as one that is not an alternative, reports
                // 0.
                return timeDifference == null ? 0 : timeDifference.intValue();
            }

            @Override
            public long getRouteId() {
                return routeId;
            }
        };
    }

    public void activate() {
        // An invalid route is silently skipped; a valid one must be ACTIVATING or ACTIVE,
        // otherwise this throws.
        if (isValid()) {
            this.passed = false;
            final Route.State state = getState();
            switch (state) {
            case ACTIVATING:
                if (Log.messageSequenceChartEnabled) {
                    Log.sd("activateRoute(" + routeHandle + ")");
                }
                // Activation is asked of the service with this route as the callback target.
                routeInternals.activateRoute(routeHandle, this);
                break;
            case ACTIVE:
                // already active
                break;
            default:
                throw new IllegalStateException("attempting to activate route: " + this.toString());
            }
        }
    }

    /**
     * Indicates if this route was activated by detecting that the user passed a "decide by steering" parameter.
     *
     * @return {@code true} if if this route was activated by detecting that the user passed a "decide by steering"
     *         parameter.
     */
    @Override
    public boolean isActiveByDecideBySteering() {
        return decideBySteering;
    }

    /**
     * sets the "decide by steering" flag according to the boolean parameter.
     *
     * @param isdecideBySteering
     *            state of the "decide by steering" flag.
     */
    public void setDecideBySteering(final boolean isdecideBySteering) {
        // Changing the steering flag also resets the passed flag.
        this.passed = false;
        this.decideBySteering = isdecideBySteering;
    }

    public List<SigAvoidableRouteElement> getAvoidableRouteElements() {
        // A read-only view of the live list, replaced wholesale on each avoidable segment
        // callback.
        return Collections.unmodifiableList(avoidableRouteElements);
    }

    @Override
    public void onAvoidableSegmentInfo(final SigRoute route, final List<RouteSegment> routeSegments) {
        if (Log.messageSequenceChartEnabled) {
            Log.sd("onAvoidableSegmentInfo(" + routeHandle + ")");
        }

        final List<SigAvoidableRouteElement> availableAvoidable = new ArrayList<SigAvoidableRouteElement>();
        /* Trimming the routeSegments list - highway segments are left out */
        for (RouteSegment current : routeSegments) {
            // Highway segments are never offered for avoidance; the route argument is not used.
            if (current.getSegmentType() != RouteSegment.SegmentType.HIGHWAY) {
                availableAvoidable.add(new SigAvoidableRouteElement(current));
            }
        }

        avoidableRouteElements.clear();
        avoidableRouteElements.addAll(availableAvoidable);

        // Requires a plan; the plan rebuilds its events and is given the current offset so it
        // reflects the new avoidable elements.
        plan.rebuildRouteEvents();
        plan.onRouteProgress(this.getRouteOffset());
    }

    @Override
    public void onAvoidableSegmentInfoFailure() {
        if (Log.messageSequenceChartEnabled) {
            Log.sd("onAvoidableSegmentInfoFailure(" + routeHandle + ")");
        }
    }

    public void setPassed() {
        this.passed = true;
    }

    @Override
    public boolean isPassed() {
        return this.passed;
    }
}
