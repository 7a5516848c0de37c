package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.Route;

/**
 * Watches one route and destroys it once it is invalid or active. It then stops listening and
 * tells the plan that the route was dropped.
 */
public final class SigRoutePlan$ActivationMonitor implements SigRoute$StateChangeListener
{
    final SigRoutePlan this$0;
    private final SigRoute route;

    SigRoutePlan$ActivationMonitor(SigRoutePlan paramSigRoutePlan, SigRoute paramSigRoute)
    {
        this.this$0 = paramSigRoutePlan;
        this.route = paramSigRoute;
    }

    @Override
    public final void onStateChange(SigRoute paramSigRoute, Route.State paramState)
    {
        // Only a route that is valid and not active is left alone; any other state ends the
        // monitoring.
        if ((paramSigRoute.isValid()) && (!paramSigRoute.isActive()))
            return;
        if (Log.messageSequenceChartEnabled)
            new StringBuilder("destroy(").append(this.this$0.constructionHandle).append(",").append(this.route.getRouteHandle()).append(")");
        this.route.destroy();
        paramSigRoute.removeListener(this);
        this.this$0.onRouteDropped(this.route);
    }
}
