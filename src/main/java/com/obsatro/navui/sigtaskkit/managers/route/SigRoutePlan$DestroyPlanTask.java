/*
 * Runnable that tears down a route plan together with its associated plans. It does nothing for a
 * plan that is already invalid, and it refuses handles below -1. Each associated plan is marked
 * INVALIDATING. Those with a handle above -1 that were not already invalid get the ignore-routes
 * flag and are passed to destroyRoutePlan. The target is then invalidated. Only if its own handle
 * is above -1 are stale route parameters cleared and the target destroyed, after its sub-plans.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.util.Log;

import java.util.Iterator;

final class SigRoutePlan$DestroyPlanTask
    implements Runnable
{
    final SigRoutePlan this$0;
    private final boolean ignoreRoutes;
    private final SigRoutePlan targetPlan;

    public SigRoutePlan$DestroyPlanTask(SigRoutePlan routePlan, SigRoutePlan targetPlan, boolean ignoreRoutes)
    {
        this.this$0 = routePlan;
        this.targetPlan = targetPlan;
        this.ignoreRoutes = ignoreRoutes;
    }

    @Override
    public final void run()
    {
        // Running again after the plan was invalidated, here or elsewhere, has no effect.
        if (this.targetPlan.isInvalid())
            return;

        if (Log.entryEnabled)
            new StringBuilder("DestroyPlanTask.run(").append(this.targetPlan.getConstructionHandle()).append(", ignore_routes=").append(this.ignoreRoutes).append(")");

        // A handle below -1, for example -2, marks a container plan; it is warned about and left
        // untouched, along with its sub-plans.
        if (this.targetPlan.getConstructionHandle() < -1L)
        {
            if (Log.warningEnabled)
                new StringBuilder("attempt to destroy a container route plan: ").append(this.targetPlan);
            return;
        }

        Iterator iterator = this.targetPlan.getAssociatedPlans().iterator();
        while (iterator.hasNext())
        {
            SigRoutePlan subPlan = (SigRoutePlan)iterator.next();
            // Validity is read before the state is overwritten, so the check below judges the plan
            // as it was before this task touched it.
            boolean wasInvalid = subPlan.isInvalid();
            subPlan.setState(SigRoutePlan$State.INVALIDATING);
            // Sub-plans with a handle of -1 or less, or already invalid, are only marked
            // INVALIDATING and are not sent to destroyRoutePlan.
            if ((subPlan.getConstructionHandle() <= -1L) || (wasInvalid))
                continue;
            if (Log.debugEnabled)
                new StringBuilder("DestroyPlanTask: parent=").append(this.targetPlan.getConstructionHandle()).append(" subPlan: ").append(subPlan.getConstructionHandle());
            subPlan.setIgnoreRoutes(this.ignoreRoutes);
            if (Log.messageSequenceChartEnabled)
                new StringBuilder("destroyRoutePlan(").append(subPlan.getConstructionHandle()).append(")");
            this.this$0.routePlanningInternals.destroyRoutePlan(subPlan);
        }

        this.targetPlan.invalidate();

        // A handle of exactly -1 passes the container check above but is not destroyed here; it is
        // only invalidated.
        if (this.targetPlan.getConstructionHandle() > -1L)
        {
            this.this$0.settingsManager.clearStaleRouteParameters();
            this.targetPlan.setIgnoreRoutes(this.ignoreRoutes);
            if (Log.messageSequenceChartEnabled)
                new StringBuilder("destroyRoutePlan(").append(this.targetPlan.getConstructionHandle()).append(")");
            this.this$0.routePlanningInternals.destroyRoutePlan(this.targetPlan);
        }
    }
}
