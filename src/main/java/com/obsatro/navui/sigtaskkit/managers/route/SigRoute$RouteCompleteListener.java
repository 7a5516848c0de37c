package com.obsatro.navui.sigtaskkit.managers.route;

public interface SigRoute$RouteCompleteListener {
    /**
     * Called when a route was successfully completed. Absolute corner case: this call may also be called when
     * the route is currently invalid (determined by SigRoute.isValid()).
     *
     * @param route the completed route
     */
    void onRouteComplete(SigRoute route);

    /**
     * Called when the summary or object info fails; agentId is the request id or the route handle.
     */
    void onRouteCompleteFailure(SigRoute route, long agentId);
}
