package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * Receives the handle of a route, or hears that there is no route.
 */
public interface RouteHandleListener extends BaseListener {

    void onRoute(long routeHandle);

    void onNoRoute();
}
