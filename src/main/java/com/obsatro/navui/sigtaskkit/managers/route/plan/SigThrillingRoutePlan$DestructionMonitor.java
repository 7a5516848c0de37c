/*
 * Waits for an observed plan to reach INVALID and ignores every other state. It then makes the
 * replacement plan current, reports the switch to the route plan manager and activates the stored
 * route on it.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;

/**
 * Listener used to activate a new plan when the observed plan invalidates
 */
final class SigThrillingRoutePlan$DestructionMonitor implements SigRoutePlan$StateChangeListener {
    final SigThrillingRoutePlan plan;
    /**
     * Replacement plan, already built from route before this listener is registered.
     */
    private final SigRoutePlan newPlan;
    private final SigRoute route;
    
    SigThrillingRoutePlan$DestructionMonitor(final SigThrillingRoutePlan plan, final SigRoutePlan newPlan, final SigRoute route) {
        this.plan = plan;
        this.newPlan = newPlan;
        this.route = route;
    }

    @Override
    public final void onRoutePlanStateChange(final SigRoutePlan s, final SigRoutePlan$State newState) {
        switch (newState) {
            case INVALID:
                // We wait until the plan is invalid before starting navigation
                newPlan.setBehaviour(Trip.TripBehaviour.IS_CURRENT);
                // The manager learns of the switch before the route is activated on the new plan.
                this.plan.getRoutePlanManager().onNewPlan(this.plan, newPlan);
                newPlan.activateRoute(route);
                break;
            default:
                break;
        }
    }
}
