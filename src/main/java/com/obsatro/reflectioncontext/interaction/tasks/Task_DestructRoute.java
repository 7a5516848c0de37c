/*
 * Destroys a route construction identified by a handle and reports failures to a listener that
 * only logs them. Constructing the task logs the handle and subscribes the route-constructor
 * listener to the registry, and execute unsubscribes it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_DestructRoute extends BaseTask<NullListener> {
    iRouteConstructorFemale routeConstructorHandle;
    /**
     * Built by the field initializer, before the constructor body assigns routeConstructionHandle.
     * The listener reads that handle only later, on activation.
     */
    private final Task_DestructRoute$RouteConstructorMale constructorMale = new Task_DestructRoute$RouteConstructorMale(this, (byte) 0);
    final long routeConstructionHandle;

    public Task_DestructRoute(ReflectionListenerRegistry registry, long routeConstructionHandle) {
        super(registry, new Task_DestructRoute$1());
        Logger2.verbose("Task_DestructRoute (routeConstructionHandle = %d)", Long.valueOf(routeConstructionHandle));
        this.routeConstructionHandle = routeConstructionHandle;
        registry.subscribe(this.constructorMale);
    }

    @Override
    protected final void execute() {
        this.registry.unsubscribe(this.constructorMale);
    }
}
