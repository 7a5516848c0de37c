/*
 * Manages the alternative routes offered while driving in a route plan that supports
 * decide-by-steering. Each alternative gets a route element in an insertion-ordered map. The plan
 * tracks a preferred alternative. As the route offset nears that alternative's decision point, it
 * publishes filtered decision points to its listeners. Every tenth route progress update it
 * instead asks RouteInfo to refresh the route summaries, and a RouteSummaryListener then destroys
 * alternatives that no longer qualify and rebuilds the elements of the rest. Activating a route
 * while a summary refresh is pending waits for that refresh's callback before the route is marked
 * activating.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.Route.RouteType;
import com.obsatro.navui.taskkit.route.Route.State;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPoint;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPointListener;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.PlanOrigin;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteSummaryUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute$StateChangeListener;

public class SigDecideBySteeringRoutePlan extends SigRoutePlan {

    /**
     * Guards only the summaryListener field, through setSummaryListener and getSummaryListener,
     * because summary callbacks may arrive on a thread other than the progress updates.
     */
    private final Object summaryLock = new Object();

    /**
     * A copy-on-write set lets notifyDecisionPointApproach iterate while listeners are added or
     * removed, and adding the same listener twice has no effect.
     */
    private final Set<DecisionPointListener> decisionPointListeners = new CopyOnWriteArraySet<DecisionPointListener>();

    private RouteInfo routeInfo;

    private RouteSummaryListener summaryListener;

    /**
     * True between onRoutePlanningStarted and onRoutePlanningFinished, and onRouteProgress does
     * nothing while it is set.
     */
    private boolean routePlanningInProgress = false;

    /**
     * The alternative whose decision point drives approach and imminent updates and the 500
     * distance window in collectDecisionPoints; it is cleared when planning starts and when this
     * route is removed.
     */
    private SigRoute preferredAlternative = null;

    /**
     * Package-private so RouteSummaryListener can read it; a get may return null for an
     * alternative that has no element yet, and getAlternativeRouteElements skips null values.
     */
    final Map<SigRoute, SigAlternativeRouteElement> alternativeElements = new LinkedHashMap<SigRoute, SigAlternativeRouteElement>();

    /**
     * One-shot listener registered by setRouteActivating: when the watched route turns ACTIVE it
     * marks every other route of the plan as proposed against it and then unregisters itself,
     * while other states leave it registered.
     */
    private static final class ActiveRouteChangeListener implements SigRoute$StateChangeListener {
        private final SigRoute route;

        final SigDecideBySteeringRoutePlan plan;

        public ActiveRouteChangeListener(final SigDecideBySteeringRoutePlan plan,
                final SigRoute route) {
            this.plan = plan;
            this.route = route;
        }

        @Override
        public final void onStateChange(final SigRoute instance, final State state) {
            switch (state) {
                case ACTIVE:
                    if (route != null) {
                        for (Route r : plan.getRoutes()) {
                            final SigRoute sr = (SigRoute) r;
                            if (!sr.equals(instance)) {
                                sr.setProposed(instance);
                            }
                        }
                    }

                    // Removing itself only on ACTIVE means the other routes are re-proposed once,
                    // not on later state changes.
                    instance.removeListener(this);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Listens to route summary updates.
     */
    private class RouteSummaryListener implements RouteInfo$RouteSummaryUpdateListener {
        final SigDecideBySteeringRoutePlan plan;

        private RouteInfo$RouteSummaryUpdateListener delegate;

        /**
         * False until the first summary callback or finish(); only that first callback prunes the
         * alternatives, and later callbacks are forwarded to the delegate.
         */
        private boolean finished;

        private RouteSummaryListener(final SigDecideBySteeringRoutePlan plan) {
            this.plan = plan;
            this.finished = false;
        }

        public final void finish() {
            this.finished = true;
        }

        public final boolean complete() {
            return finished;
        }

        /**
         * A delegate is accepted only while unfinished, which is why activateRoute sets it before
         * calling finish.
         */
        public final void setListener(final RouteInfo$RouteSummaryUpdateListener delegate) {
            if (!this.finished) {
                this.delegate = delegate;
            }
        }

        @Override
        public final void onRouteSummariesUpdated() {
            if (finished) {
                if (delegate != null) {
                    delegate.onRouteSummariesUpdated();
                }
            } else {
                // Marking finished and clearing the plan's reference first lets the next
                // onRouteProgress start a fresh refresh with a new listener.
                finished = true;
                plan.setSummaryListener(null);

                boolean changed = false;
                final Iterator<Route> iter = plan.getAlternativeRoutes(
                        SigRoutePlan.getDecisionPointComparator()).iterator();
                while (iter.hasNext()) {
                    final SigRoute r = (SigRoute) iter.next();
                    // An alternative that handleRouteProposal rejects is destroyed; an accepted
                    // one gets a rebuilt element that keeps its previous update type, and proposal
                    // listeners receive UPDATED.
                    if (!plan.handleRouteProposal(r, false)) {
                        if (Log.debugEnabled) {
                            new StringBuilder("alternative has fallen below the threshold: ").append(r);
                        }
                        if (Log.infoEnabled) {
                            new StringBuilder("destroy(").append(plan.getConstructionHandle()).append(",")
                                    .append(r.getRouteHandle()).append(")");
                        }
                        r.destroy();
                    } else {
                        plan.updateAlternativeElement(r, plan.alternativeElements.get(r));
                        plan.notifyAlternativeRouteChanged(r,
                                RoutePlanningProposalListener.UpdateType.UPDATED);
                        changed = true;
                    }
                }

                // Route element listeners are told once after the loop, and only if at least one
                // alternative survived.
                if (changed) {
                    plan.notifyRouteElementsChanged(plan.getRouteElements(),
                            plan.getDestinationElement());
                }

                // Adds elements for qualifying alternatives that were not mapped yet, and notifies
                // the element listeners again.
                plan.populateAlternativeElements();
            }
        }

        @Override
        public final void onRouteSummariesUpdatedFailed() {
            if (finished) {
                if (delegate != null) {
                    delegate.onRouteSummariesUpdatedFailed();
                }
            } else {
                // A failed refresh prunes nothing.
                plan.setSummaryListener(null);

                finished = true;
                final List<Route> alternatives = plan.getAlternativeRoutes(
                        SigRoutePlan.getDecisionPointComparator());
                if (!alternatives.isEmpty()) {
                    // With alternatives left, setting the counter to 10 makes the next
                    // onRouteProgress pass its check of 10 or more, so the refresh is retried at
                    // once rather than after ten more updates.
                    plan.progressCounter = 10;
                }
            }
        }
    }

    /**
     * Set by both destroyPlan overloads; it stops onRouteProgress and keeps removeRoute from
     * choosing a new preferred alternative during teardown.
     */
    private boolean destroyed = false;


    /**
     * Set when a route arrives for a CLOUD-origin plan; notifyActiveRouteListeners turns it into
     * one route proposal, and notifyRouteProposal clears it.
     */
    private boolean fromCloud = false;

    public SigDecideBySteeringRoutePlan(final SigTaskContext context, final Itinerary itinerary) {
        super(context, itinerary);
        initRouteInfo();
    }

    public SigDecideBySteeringRoutePlan(final SigRoutePlan other) {
        super(other);
        initRouteInfo();
    }

    public SigDecideBySteeringRoutePlan(final SigRoutePlan other, final boolean proposalsToo) {
        super(other, proposalsToo);
        initRouteInfo();
    }

    /**
     * Called by every constructor, so routeInfo is set before any progress or activation call can
     * use it.
     */
    private void initRouteInfo() {
        routeInfo = getTaskContext().getInternalsProvider()
                .getInternalHandler(RouteInfo.class);
        routeInfo.retrieveMapType(getTaskContext());
    }

    /**
     * Copies the in-drive alternatives setting onto the criteria before the superclass builds the
     * plan, so planning uses the current setting.
     */
    @Override
    public void createRoutePlan() {
        ((SigRouteCriteria) getCriteria()).setInDriveAlternatives(
                getSettingsManager().useInDriveAlternatives());
        super.createRoutePlan();
    }

    /**
     * The cloud flag is recorded before delegating, so it is already set for whatever the
     * superclass does with the new route.
     */
    @Override
    public void onRoute(final long routeHandle, final Long planHandle, final RouteType type) {
        if (getPlanOrigin() == PlanOrigin.CLOUD) {
            fromCloud = true;
        }

        super.onRoute(routeHandle, planHandle, type);
    }

    /**
     * Ignored when the plan is invalid, the route is already active or activating, the route is
     * invalid, or its handle is -1. With decide-by-steering on and the plan not yet active, the
     * superclass activates the route. Otherwise, if a summary refresh is pending, a delegate is
     * installed and the listener is finished and detached, so the eventual callback, success or
     * failure, only marks the route activating. With no pending refresh, the route is marked
     * activating at once.
     */
    @Override
    public void activateRoute(final SigRoute route) {
        if (!isInvalid()) {
            if (!route.isActive() && !route.isActivating()) {
                final long routeHandle = route.getRouteHandle();
                if (route.isValid() && routeHandle != -1L) {
                    if (getSettingsManager().getDecideBySteering() && !isActive()) {
                        super.activateRoute(route);
                    } else {
                        // Restarts the ten-update cycle, so no new summary refresh begins right
                        // after an activation.
                        progressCounter = 0;
                        final RouteSummaryListener summaryListener = getSummaryListener();
                        if (summaryListener != null) {
                            summaryListener.setListener(
                                    new RouteInfo$RouteSummaryUpdateListener() {

                                        @Override
                                        public void onRouteSummariesUpdated() {
                                            // The route may have become invalid while the refresh
                                            // was pending, in which case it is not activated.
                                            if (route.isValid()) {
                                                setRouteActivating(routeHandle, route);
                                            }
                                        }

                                        @Override
                                        public void onRouteSummariesUpdatedFailed() {
                                            if (route.isValid()) {
                                                setRouteActivating(routeHandle, route);
                                            }
                                        }
                                    });

                            summaryListener.finish();
                            setSummaryListener((RouteSummaryListener) null);
                        } else {
                            setRouteActivating(routeHandle, route);
                        }
                    }
                }
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("activating route that is already active: ")
                            .append(route.getRouteHandle());
                }
            }
        }
    }

    /**
     * Listeners of the current active route are told it is invalidated before the new route is
     * marked activating. The one-shot ActiveRouteChangeListener is added only when there are other
     * routes to re-propose.
     */
    private void setRouteActivating(final long routeHandle, final SigRoute route) {
        final long handle = getConstructionHandle();
        final SigRoute currentRoute = getActiveRoute();
        if (currentRoute != null) {
            notifyRouteInvalidated(currentRoute);
        }

        if (getRoutes().size() > 1) {
            route.addListener(new ActiveRouteChangeListener(this, route));
        }
        if (Log.infoEnabled) {
            new StringBuilder("setActivating(").append(handle).append(",").append(routeHandle).append(")");
        }
        route.setActivating();
    }

    /**
     * With decide-by-steering on, every other route that is no longer valid is destroyed; the
     * dropped route itself is left untouched.
     */
    @Override
    protected final void onRouteDropped(final SigRoute route) {
        if (getSettingsManager().getDecideBySteering()) {
            for (final Route r : getRoutes()) {
                final SigRoute sr = (SigRoute) r;
                if (!sr.equals(route) && !sr.isValid()) {
                    sr.destroy();
                }
            }
        }
    }

    /**
     * Non-alternatives go to the superclass, and alternatives rejected by handleRouteProposal are
     * ignored. For an accepted one, its element is created or rebuilt. The first alternative in
     * decision-point order becomes preferred when none is set, and otherwise replaces the current
     * one only if this changed route now sorts first. The approach state is then rechecked at the
     * current offset.
     */
    @Override
    protected void onAlternativeRouteChanged(final SigRoute route) {
        if (!route.isAlternative()) {
            super.onAlternativeRouteChanged(route);
        } else if (handleRouteProposal(route, true)) {
            SigAlternativeRouteElement almtElement = alternativeElements.get(route);

            // check if we actually have it
            if (almtElement == null) {
                // populateAlternativeElements sends its own element notification, so none is sent
                // here.
                populateAlternativeElements();
            } else {
                updateAlternativeElement(route, almtElement);
                notifyRouteElementsChanged(getRouteElements(), getDestinationElement());
            }

            List<Route> almts = getAlternativeRoutes(getDecisionPointComparator());
            if (preferredAlternative == null) {
                preferredAlternative = (SigRoute) almts.get(0);
            } else if (route.equals(almts.get(0))) {
                preferredAlternative = route;
            }

            updateApproachState(alternativeElements.get(route), almts, getRouteOffset());
        }
    }

    /**
     * Makes the first alternative, in decision-point order, whose decision point lies beyond the
     * current route offset the preferred one; if none lies ahead, the preferred alternative is
     * left as it was. This choice is made only when the plan has more than one route. Proposal
     * listeners then get PASSED for the given route, which is null when called from
     * onRoutePlanningFinished.
     */
    private void markViaLocationsPassed(final SigRoute route) {
        if (getRoutes().size() > 1) {
            final List<Route> almts = getAlternativeRoutes(getDecisionPointComparator());
            if (!almts.isEmpty()) {
                for (final Route r : almts) {
                    if (((SigRoute) r).getDecisionPointOffset() > getRouteOffset()) {
                        this.preferredAlternative = (SigRoute) r;
                        break;
                    }
                }
            }
        }

        notifyAlternativeRouteChanged(route,
                RoutePlanningProposalListener.UpdateType.PASSED);

        if (route == null && preferredAlternative == null) {
        }
    }

    /**
     * When the removed route had an element, the remaining elements are rebuilt against the
     * current route and element listeners are notified. Removing the preferred alternative while
     * the plan is alive clears it and picks the next one ahead.
     */
    @Override
    public void removeRoute(final SigRoute route) {
        super.removeRoute(route);
        if (alternativeElements.remove(route) != null) {
            final List<Route> blah = getAlternativeRoutes(
                    SigRoutePlan.getDecisionPointComparator());
            for (final Route r : blah) {
                final SigRoute sr = (SigRoute) r;
                updateAlternativeElement(sr, alternativeElements.get(sr));
            }

            notifyRouteElementsChanged(getRouteElements(), getDestinationElement());
        }

        if (route.equals(preferredAlternative) && !destroyed) {
            this.preferredAlternative = null;
            markViaLocationsPassed(route);
        }
    }

    /**
     * Clearing the flag before delegating lets progress handling resume. An already active route
     * is announced again, and a preferred alternative is then chosen from the new set.
     */
    @Override
    public void onRoutePlanningFinished(final int newRoutesCount) {
        routePlanningInProgress = false;
        super.onRoutePlanningFinished(newRoutesCount);
        final SigRoute route = getRoute();
        if (route != null && route.isActive()) {
            notifyActiveRouteListeners(route);
        }

        markViaLocationsPassed(null);
    }

    /**
     * Returns a new list in the map's insertion order, leaving out null values, so callers cannot
     * change the map through it.
     */
    @Override
    public List<RouteElement> getAlternativeRouteElements() {
        final List<RouteElement> result = new ArrayList<RouteElement>();
        for (final RouteElement element : alternativeElements.values()) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Clearing the flag here stops notifyActiveRouteListeners from sending the same proposal a
     * second time.
     */
    @Override
    protected final void notifyRouteProposal(final SigRoute route,
            final EnumSet<RoadType> types) {
        fromCloud = false;
        super.notifyRouteProposal(route, types);
    }

    /**
     * With decide-by-steering on, a cloud-planned route is first sent as a proposal carrying the
     * criteria it fails. A route activated by steering causes every other active route to be
     * destroyed. After the superclass notifies, the route's own alternative element is removed,
     * since it is now the main route, and element listeners are told.
     */
    @Override
    protected void notifyActiveRouteListeners(final SigRoute route) {
        if (route != null && getSettingsManager().getDecideBySteering()) {
            if (fromCloud) {
                fromCloud = false;
                notifyRouteProposal(route, criteriaFailed(route.getRouteSummary(),
                        (SigRouteCriteria) getCriteria()));
            }
            if (route.isActiveByDecideBySteering()) {
                for (final Route r : getRoutes()) {
                    final SigRoute sr = (SigRoute) r;
                    if (sr.isActive() && !sr.equals(route)) {
                        if (Log.infoEnabled) {
                            new StringBuilder("destroy(").append(getConstructionHandle()).append(",")
                                    .append(sr.getRouteHandle()).append(")");
                        }
                        sr.destroy();
                    }
                }
            }
        }
        super.notifyActiveRouteListeners(route);
        if (route != null) {
            alternativeElements.remove(route);
            notifyRouteElementsChanged(getRouteElements(), getDestinationElement());
        }
    }

    /**
     * Adds an alternative route element for every complete, valid alternative
     * route that does not have one yet and notifies the route element listeners.
     */
    final void populateAlternativeElements() {
        // Elements are built relative to the current main route; without one, nothing is added and
        // no notification is sent.
        final SigRoute route = getRoute();
        if (route != null) {
            for (final Route r : getRoutes()) {
                final SigRoute sr = (SigRoute) r;
                if (!sr.equals(route) && sr.complete() && sr.isValid() && sr.isAlternative()
                        && !alternativeElements.containsKey(sr)) {
                    alternativeElements.put(sr, new SigAlternativeRouteElement(route, sr));
                }
            }

            notifyRouteElementsChanged(getRouteElements(), getDestinationElement());
        }
    }

    /**
     * Only while the plan is active, the element is replaced by one built against the current
     * route, carrying over the old update type so an approach or imminent state is not reset; with
     * a null old element, the new one keeps its initial type.
     */
    private void updateAlternativeElement(final SigRoute route,
            final SigAlternativeRouteElement element) {
        if (isActive()) {
            final SigAlternativeRouteElement newElement = new SigAlternativeRouteElement(
                    getRoute(), route);

            if (element != null) {
                newElement.setUpdateType(element.getUpdateType());
            }
            alternativeElements.put(route, newElement);
        }
    }

    @Override
    protected final void invalidate() {
        super.invalidate();
    }

    @Override
    public RoutePlan copy() {
        synchronized (getLock()) {
            return new SigDecideBySteeringRoutePlan(this);
        }
    }

    @Override
    public RoutePlan copy(final boolean deep) {
        synchronized (getLock()) {
            return new SigDecideBySteeringRoutePlan(this, deep);
        }
    }

    /**
     * With in-drive alternatives enabled, every alternative is accepted; otherwise the superclass
     * decides.
     */
    @Override
    protected final boolean isAcceptableAlternative(final SigRoute route) {
        return getSettingsManager().useInDriveAlternatives()
                ? true
                : super.isAcceptableAlternative(route);
    }

    /**
     * Pruning happens only when in-drive alternatives are disabled.
     */
    @Override
    protected final boolean shouldPruneAlternatives() {
        return !getSettingsManager().useInDriveAlternatives();
    }

    /**
     * Compares the element's stored update type with the type it reports for newOffset. A change
     * to APPROACH only marks approach. A change to any other type marks imminent and publishes the
     * decision points. An unchanged imminent element republishes on each call, so listeners keep
     * receiving the new offset; a null element does nothing.
     */
    private void updateApproachState(final SigAlternativeRouteElement element,
            final List<Route> almts, final int newOffset) {
        if (element != null) {
            final RoutePlanningProposalListener.UpdateType previous = element.getUpdateType();
            final RoutePlanningProposalListener.UpdateType now = element
                    .getUpdateType(newOffset);

            if (previous != now) {
                if (now == RoutePlanningProposalListener.UpdateType.APPROACH) {
                    element.setApproach();
                } else {
                    element.setImminent();
                    final List<DecisionPoint> points = collectDecisionPoints(newOffset, almts);
                    if (!points.isEmpty()) {
                        notifyDecisionPointApproach(newOffset, points);
                    }
                }
            } else if (element.isImminent()) {
                final List<DecisionPoint> points = collectDecisionPoints(newOffset, almts);
                if (!points.isEmpty()) {
                    notifyDecisionPointApproach(newOffset, points);
                }
            }
        }
    }

    /**
     * Counts onRouteProgress calls between summary refreshes. It is reset by activateRoute and by
     * each refresh, and set to 10 after a failed refresh to force an early retry.
     */
    int progressCounter = 0;

    /**
     * Ignored while destroyed or while planning. Starting from 0, calls 1 to 10 see counts 0 to 9
     * and only update the approach state. Call 11 sees 10, so with alternatives present it starts
     * a refresh instead and resets the count, and after the increment the cycle repeats every ten
     * calls. The superclass receives every offset.
     */
    @Override
    public void onRouteProgress(final int newOffset) {
        if (!destroyed && !routePlanningInProgress) {
            final List<Route> almts = getAlternativeRoutes(getDecisionPointComparator());

            if (progressCounter >= 10 && !almts.isEmpty()) {
                progressCounter = 0;

                // a pending, unfinished summary update is left alone
                RouteSummaryListener summaryListener = getSummaryListener();
                if (summaryListener == null) {
                    summaryListener = new RouteSummaryListener(this);
                    setSummaryListener(summaryListener);
                } else if (!summaryListener.complete()) {
                    summaryListener = null;
                }

                if (summaryListener != null) {
                    if (Log.infoEnabled) {
                        final StringBuilder builder = new StringBuilder(
                                Long.toString(getRoute().getRouteHandle()));
                        for (final Route r : almts) {
                            final SigRoute sr = (SigRoute) r;
                            builder.append(",").append(sr.getRouteHandle());
                        }

                        new StringBuilder("updateRouteSummaries(").append(getConstructionHandle())
                                .append(",").append(builder.toString()).append(")");
                    }
                    // routeInfo calls back into summaryListener with success or failure, which
                    // prunes the alternatives or schedules a retry.
                    routeInfo.updateRouteSummaries(this, almts, summaryListener);
                }
            } else if (preferredAlternative != null) {
                final SigAlternativeRouteElement element = alternativeElements
                        .get(preferredAlternative);
                updateApproachState(element, almts, newOffset);
            }

            // The counter also advances on calls that start a refresh, so it reads 1 when the next
            // cycle begins.
            progressCounter++;
            super.onRouteProgress(newOffset);
        }
    }

    @Override
    public void onRoutePlanningStarted(final int count, final RouteType type) {
        // Progress handling pauses and the preferred alternative is forgotten, because planning
        // replaces the set of alternatives.
        routePlanningInProgress = true;
        preferredAlternative = null;
        super.onRoutePlanningStarted(count, type);
    }

    @Override
    public void destroyPlan() {
        // Set before the superclass tears down, so removeRoute calls made during teardown skip
        // choosing a new preferred alternative.
        destroyed = true;
        super.destroyPlan();
    }

    @Override
    public void destroyPlan(final boolean immediate) {
        destroyed = true;
        super.destroyPlan(immediate);
    }

    @Override
    public void addDecisionPointListener(final DecisionPointListener listener) {
        decisionPointListeners.add(listener);
    }

    @Override
    public void removeDecisionPointListener(final DecisionPointListener listener) {
        decisionPointListeners.remove(listener);
    }

    /**
     * Uses the same filtering as the approach notifications, at the plan's current route offset.
     */
    @Override
    public List<DecisionPoint> getDecisionPoints() {
        return collectDecisionPoints(getRouteOffset(),
                getAlternativeRoutes(getDecisionPointComparator()));
    }

    private final void setSummaryListener(final RouteSummaryListener summaryListener) {
        synchronized (summaryLock) {
            this.summaryListener = summaryListener;
        }
    }

    private final RouteSummaryListener getSummaryListener() {
        synchronized (summaryLock) {
            return summaryListener;
        }
    }


    /**
     * Lower bound applied to the speed in collectDecisionPoints; lower readings are raised to it.
     */
    private static final int DEFAULT_OFFSET_SPEED_THRESHOLD = 50000;

    /**
     * Returns an empty list when there is no preferred alternative, no alternatives, or the
     * preferred decision point lies more than 500 beyond offset. Otherwise the speed defaults to
     * 120000, is raised to at least 50000, has 1800 added, is integer-divided by 3600, multiplied
     * by 16 and floored at 150. For example, 120000 gives 121800/3600 = 33 and a threshold of 528,
     * while a speed of 0 becomes 50000, gives 51800/3600 = 14 and a threshold of 224. Items beyond
     * that distance, or slower ones when the setting is off, are dropped, and the result is
     * unmodifiable.
     */
    private List<DecisionPoint> collectDecisionPoints(final int offset,
            final List<Route> alternatives) {
        final List<DecisionPoint> result;
        if (preferredAlternative == null || alternatives.isEmpty()) {
            result = Collections.emptyList();
        } else {
            final int dpDistThreshold = preferredAlternative.getDecisionPointOffset() - offset;
            if (dpDistThreshold > 500) { // if the decision point is more than 500 away
                // then we don't publish anything
                result = Collections.emptyList();
            } else {
                final CurrentMotion currentMotion = getCurrentPositionManager().getCurrentMotion();
                int speed;
                if (currentMotion == null) {
                    // default speed until there are speed readings
                    speed = 120000;
                } else {
                    speed = currentMotion.getCurrentSpeed();
                }

                speed = (DEFAULT_OFFSET_SPEED_THRESHOLD > speed)
                        ? DEFAULT_OFFSET_SPEED_THRESHOLD
                        : speed;

                final int seconds = 30 * 60;
                final int hackSpeed = speed + seconds;
                final int secondsThreshold = 16 * (hackSpeed / (3600));
                final int mmThreshold = 150 > (secondsThreshold) ? 150 : (secondsThreshold);

                final int defaultValue = mmThreshold;

                // Read on every call, with true as the default, so slower alternatives are kept
                // unless the setting turns them off.
                final boolean zoomedInSlowerRoutes = getTaskContext()
                        .getSystemAdaptation()
                        .getSettings("com.obsatro.navui.settings")
                        .getBoolean(
                                "com.obsatro.navui.setting.feature.DecideBySteering.zoomedinslowerroutes",
                                true);

                final List<DecisionPoint> points = new ArrayList<DecisionPoint>(
                        alternatives.size());
                for (final Route alternative : alternatives) {
                    final DecisionPointItem item = DecisionPointItem.createDecisionPointItem(
                            offset, (SigRoute) alternative);
                    if (item != null) {
                        // A negative time difference counts as slower.
                        final boolean slower = item.timeDifference() < 0;
                        if ((item.distanceTo() <= defaultValue) && (!slower
                                || zoomedInSlowerRoutes)) {
                            points.add(item);
                        }
                    }
                }
                result = Collections.unmodifiableList(points);
            }
        }
        return result;
    }

    /**
     * Each listener gets the same offset and the same unmodifiable list.
     */
    private void notifyDecisionPointApproach(final int offset,
            final List<DecisionPoint> collectedPoints) {
        for (final DecisionPointListener listener : decisionPointListeners) {
            listener.onDecisionPointApproachUpdated(offset, collectedPoints);
        }
    }

    @Override
    protected final int getDestroyOffset() {
        return 100;
    }
}
