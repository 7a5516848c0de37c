/*
 * Listener that ignores every state except INVALIDATING. On that state it reports to the route
 * plan manager that newPlan replaces the plan that fired the event. The old plan passed on is that
 * event source, not the stored plan.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;

final class SigThrillingRoutePlan$ThrillingPlanDestructionMonitor implements SigRoutePlan$StateChangeListener {
    final SigThrillingRoutePlan plan;
    private final SigRoutePlan newPlan;
    
    SigThrillingRoutePlan$ThrillingPlanDestructionMonitor(final SigThrillingRoutePlan plan, final SigRoutePlan newPlan) {
        this.plan = plan;
        this.newPlan = newPlan;
    }

    @Override
    public final void onRoutePlanStateChange(final SigRoutePlan s, final SigRoutePlan$State newState) {
        switch (newState) {
            case INVALIDATING:
                plan.getRoutePlanManager().onNewPlan(s, this.newPlan);
                break;
            default:
                break;
        }
    }
}
