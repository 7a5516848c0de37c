/*
 * Watches one route's state changes on behalf of a route plan. Once the changed route is invalid
 * or active, it destroys the monitored route, unregisters itself and tells the plan that route was
 * dropped through onRouteDropped.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.Route;

public final class SigRoutePlan$ActivationMonitor implements SigRoute$StateChangeListener
{
    final SigRoutePlan this$0;
    private final SigRoute route;

    SigRoutePlan$ActivationMonitor(SigRoutePlan routePlan, SigRoute route)
    {
        this.this$0 = routePlan;
        this.route = route;
    }

    @Override
    public final void onStateChange(SigRoute changedRoute, Route.State state)
    {
        // A route that is still valid but not active is left alone, and the monitor stays
        // registered for the next change.
        if ((changedRoute.isValid()) && (!changedRoute.isActive()))
            return;
        if (Log.messageSequenceChartEnabled)
            new StringBuilder("destroy(").append(this.this$0.constructionHandle).append(",").append(this.route.getRouteHandle()).append(")");
        this.route.destroy();
        // Unregistering means a later change on this route does not run destroy and onRouteDropped
        // a second time.
        changedRoute.removeListener(this);
        this.this$0.onRouteDropped(this.route);
    }
}
