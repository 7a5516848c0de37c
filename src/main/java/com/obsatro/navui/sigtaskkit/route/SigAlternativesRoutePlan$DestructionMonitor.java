package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;

/**
 * waits for the parent plan to become invalid, then makes the new plan current and activates the route
 */
final class SigAlternativesRoutePlan$DestructionMonitor implements SigRoutePlan$StateChangeListener {

    /**
     * the plan to be made current
     */
    private final SigRoutePlan plan;
    /**
     * the route being activated
     */
    private final SigRoute route;
    
    /**
     * Supplies the route plan manager that is told about the new current plan.
     */
    final SigAlternativesRoutePlan owner;

    /**
     * monitoring for plan changes given a plan and a route of interest
     * 
     * @param ownr
     *        : the plan that created this monitor
     * @param preplan
     *        : plan to be made current
     * @param rt
     *        : route to be activated
     */
    SigAlternativesRoutePlan$DestructionMonitor(SigAlternativesRoutePlan ownr, SigRoutePlan preplan,
            SigRoute rt) {
        this.owner = ownr;
        this.plan = preplan;
        this.route = rt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRoutePlanStateChange(SigRoutePlan pln, SigRoutePlan$State stt) {
        // Only INVALID acts; every other state is ignored.
        switch (stt) {
            case INVALID:
                // The plan is made current again and announced with the owner as source, after the
                // parent has become invalid.
                plan.setBehaviour(Trip.TripBehaviour.IS_CURRENT);
                owner.getRoutePlanManager().onNewPlan(owner, plan);
                // For AB plans the route is flagged activating and a RouteActivationListener
                // completes it; other plans activate the route directly.
                if (plan instanceof SigABRoutePlan) {
                    route.addListener(new SigAlternativesRoutePlan$RouteActivationListener());
                    route.setActivating();
                } else {
                    plan.activateRoute(route);
                }
                break;
            default:
                // nothing to be done
                break;
        }
    }
}
