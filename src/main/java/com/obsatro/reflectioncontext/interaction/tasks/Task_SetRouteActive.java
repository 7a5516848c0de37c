/*
 * Task that asks for one route handle to become the active route and reports onRoute or onNoRoute
 * through its listener; execute unsubscribes the route male.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.ShortLogger2;

import com.obsatro.reflectioncontext.interaction.listeners.RouteHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_SetRouteActive extends BaseTask<RouteHandleListener> {

    private final Task_SetRouteActive$RouteMale routeMale = new Task_SetRouteActive$RouteMale(this);
    final long routeHandle;


    public Task_SetRouteActive(ReflectionListenerRegistry registry, long routeHandle, RouteHandleListener listener) {
        super(registry, listener);
        ShortLogger2.verbose("Task_SetRouteActive (routeHandle = %d)", routeHandle);
        this.routeHandle = routeHandle;
        // Subscribed only after routeHandle is assigned, because the male, created during field
        // initialisation, reads task.routeHandle when it sends the request.
        registry.subscribe(routeMale);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(routeMale);
    }
}
