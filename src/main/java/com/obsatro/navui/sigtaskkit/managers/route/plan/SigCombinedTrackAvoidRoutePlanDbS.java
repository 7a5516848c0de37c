package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.Trip.TripBehaviour;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.util.Log;

/**
 * Extension to {@link SigCombinedTrackRoutePlanDbS} providing support for
 * delayed activation, until it is found faster for the track route.
 */
public class SigCombinedTrackAvoidRoutePlanDbS extends SigCombinedTrackRoutePlanDbS {

    /** Keeps track whether activate route is called */
    private boolean activated = false;

    /**
     * @param taskContext The taskkit context. Cannot be null.
     * @param itinerary The itinerary to use for the plan.
     */
    public SigCombinedTrackAvoidRoutePlanDbS(SigTaskContext taskContext, Itinerary itinerary) {
        super(taskContext, itinerary);
        // Until activation the plan only adds to the trip. activateRoute switches it to REPLACE.
        setBehaviour(TripBehaviour.ADD);
    }

    /**
     * @param source The source plan from which to build this copy.
     */
    public SigCombinedTrackAvoidRoutePlanDbS(SigRoutePlan source) {
        super(source);
        setBehaviour(TripBehaviour.ADD);
    }

    /**
     * @param source The source plan from which to build this copy.
     * @param isTemp For a temporary plan.
     */
    public SigCombinedTrackAvoidRoutePlanDbS(SigRoutePlan source, boolean isTemp) {
        super(source, isTemp);
        setBehaviour(TripBehaviour.ADD);
    }

    /*** method overrides ***/

    @Override
    public SigRoute getRoute() {
        // Before activation this plan reports the parent's route, or null without a parent. Its
        // own route is used only once activated.
        SigRoute result = null;
        if (!this.activated) {
            final SigRoutePlan parentPlan = getParentPlan();
            if (parentPlan != null) {
                result = parentPlan.getRoute();
            }
        } else {
            result = super.getRoute();
        }
        return result;
    }

    @Override
    public void removeRoute(SigRoute targetRoute) {
        // Failing only applies while a parent still holds the shown route. An activated plan or an
        // orphan just removes the route.
        if (!this.activated && getParentPlan() != null) {
            // Not activated yet: fail the plan before its route is removed
            failPlan((SigRouteCriteria) getCriteria(), -10001);
        }
        super.removeRoute(targetRoute);
    }

    @Override
    protected final void onAlternativeRouteChanged(SigRoute alternativeRoute) {
        if (this.activated) {
            super.onAlternativeRouteChanged(alternativeRoute);
        } else if (!alternativeRoute.isAlternative()) {
            if (Log.errorEnabled) {
                new StringBuilder("produced combined track route without a reference...:").append(alternativeRoute);
            }
            removeRoute(alternativeRoute);
            if (getParentPlan() == null) {
                failPlan((SigRouteCriteria) getCriteria(), -10001);
            }
        } else if (hasValidReference(alternativeRoute)) {
            // The time difference is narrowed with intValue, so any fraction is truncated.
            notifyFasterRouteFound(alternativeRoute, ProposalType.FASTER, alternativeRoute.getTimeDifference().intValue());
        }
    }

    @Override
    public void activateRoute(SigRoute startedRoute) {

        // While a parent exists, activation is handed to the parent and this plan stays inactive.
        // Only a plan without a parent becomes activated itself.
        if (!this.activated) {
            final SigRoutePlan parentPlan = getParentPlan();
            if (parentPlan != null) {
                parentPlan.activateRoute(startedRoute);
            } else {
                /**
                 * Switch behaviour to replace.
                 */
                this.activated = true;
                setBehaviour(TripBehaviour.REPLACE);
                startedRoute.setActivating();
            }
        } else {
            super.activateRoute(startedRoute);
        }
    }

    @Override
    public void onRoute(long routeHandle, Long referenceHandle, Route.RouteType routeType) {
        // An unactivated plan needs a reference route. A result with a null reference handle fails
        // the plan instead of being processed.
        if (!this.activated && referenceHandle == null) {
            failPlan((SigRouteCriteria) getCriteria(), -10001);
        } else {
            super.onRoute(routeHandle, referenceHandle, routeType);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
