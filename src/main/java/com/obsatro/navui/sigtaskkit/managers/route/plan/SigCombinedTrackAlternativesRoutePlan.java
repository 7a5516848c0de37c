/*
 * Alternatives plan for a combined track route. It reports itself as combined and lists its own
 * route's mode segment followed by those of the parent plan's first associated plan. When an
 * alternative is chosen, it becomes a combined track background plan that takes over that
 * associated plan. Arrival destroys this plan.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRouteModeSegment;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigAlternativesRoutePlan;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.RouteModeSegment;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Extension to {@link SigAlternativesRoutePlan} for combined track route plans.
 */
public class SigCombinedTrackAlternativesRoutePlan extends SigAlternativesRoutePlan {

    private boolean alternativesRouteSeen = false;

    /**
     * @param taskContext The taskkit context. Cannot be null.
     * @param itinerary The itinerary to use for the plan.
     */
    public SigCombinedTrackAlternativesRoutePlan(SigTaskContext taskContext, Itinerary itinerary) {
        super(taskContext, itinerary);
    }

    /**
     * @param source The source plan from which to build this copy.
     */
    public SigCombinedTrackAlternativesRoutePlan(SigRoutePlan source) {
        super(source);
    }

    /**
     * @param source The source plan from which to build this copy.
     * @param isTemp For a temporary plan.
     */
    public SigCombinedTrackAlternativesRoutePlan(SigRoutePlan source, boolean isTemp) {
        super(source, isTemp);
    }

    @Override
    public boolean isCombined() {
        return true;
    }

    /**
     * Records that a route proposal has been received, then forwards the proposal and its flagged
     * avoidances to the superclass unchanged.
     */
    @Override
    protected final void notifyRouteProposal(SigRoute route, EnumSet<RoadType> flaggedAvoidances) {
        if (!this.alternativesRouteSeen) {
            this.alternativesRouteSeen = true;
        }
        super.notifyRouteProposal(route, flaggedAvoidances);
    }

    @Override
    public List<RouteModeSegment> getRouteModes() {
        // Stays empty unless this plan has a route whose calculation is complete; the own segment
        // always comes first, followed by the segments of the parent's first associated plan, if
        // there is one.
        final List<RouteModeSegment> result = new ArrayList<>();
        final SigRoute route = getRoute();
        if (route != null && route.complete()) {
            // The segment starts at the route's offset and spans its travel distance; it is marked
            // TRACK only when the route's own plan is a track route, otherwise DRIVING.
            result.add(new SigRouteModeSegment(route.getId(), route.getRouteOffset(), route.getRouteSummary().getTravelDistance(),
                    route.getPlan().isTrackRoute() ? RouteModeSegment.ModeType.TRACK : RouteModeSegment.ModeType.DRIVING, true));
            final SigRoutePlan parentPlan = getParentPlan();
            final SigRoutePlan defaultAltPlan = parentPlan != null
                    && !ComparisonUtil.collectionIsEmpty(parentPlan.getAssociatedPlans())
                    ? parentPlan.getAssociatedPlans().get(0) : null;
            if (defaultAltPlan != null) {
                result.addAll(defaultAltPlan.getRouteModes());
            }
        }
        return result;
    }

    @Override
    public SigRoutePlan convertToSigRoutePlan(SigRoute route) {
        final SigRoutePlan result = new SigCombinedTrackRoutePlanDbS(getTaskContext(), getItinerary().copy());
        result.setTrip(getTrip());
        final SigRoutePlan parentPlan = getParentPlan();
        final SigRoutePlan defaultPlan = parentPlan != null
                && !ComparisonUtil.collectionIsEmpty(parentPlan.getAssociatedPlans())
                ? parentPlan.getAssociatedPlans().get(0) : null;
        if (defaultPlan != null) {
            // The parent's first associated plan is moved rather than shared: it is removed from
            // the parent before being attached to the new plan.
            parentPlan.removeAssociatedPlan(defaultPlan);
            result.addAssociatedPlan(defaultPlan);
        }
        // The route is adopted only after the trip and the associated plan are in place, and
        // guidance is then told that the chosen route is invalidated.
        adoptPlan(result, route);
        getGuidanceManager().onRouteInvalidated(route);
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

    @Override
    public boolean contains(SigRoutePlan targetPlan) {
        final boolean result;
        // A plan counts as contained if it equals this one or is contained anywhere up the parent
        // chain; a null parent ends the search with false.
        if (equals(targetPlan)) {
            result = true;
        } else {
            final SigRoutePlan parentPlan = getParentPlan();
            result = parentPlan != null && parentPlan.contains(targetPlan);
        }
        return result;
    }

    @Override
    public void setArrived() {
        // Arrival is handled by destroying this plan instead of running the superclass arrival
        // logic.
        destroyPlan();
    }

}
