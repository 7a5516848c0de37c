/*
 * Task that asks the position simulation interface to stop, pause or start a route, according to
 * its status. The constructor points the helper male back at this task and subscribes it to the
 * registry, and execute unsubscribes it; the male reads status and routeHandle when sending.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationStatusListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_SetPositionSimulationStatus extends BaseTask<PositionSimulationStatusListener> {

    PositionSimulationStatus status;
    long routeHandle;

    private final Task_SetPositionSimulationStatus$PositionSimulationMale simulationMale = new Task_SetPositionSimulationStatus$PositionSimulationMale();

    public Task_SetPositionSimulationStatus(ReflectionListenerRegistry registry, PositionSimulationStatus status, long routeHandle, PositionSimulationStatusListener listener) {
        super(registry, listener);
        this.status = status;
        this.routeHandle = routeHandle;
        // Set before subscribing because the male's callbacks dereference task.
        simulationMale.task = this;
        registry.subscribe(simulationMale);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(simulationMale);
    }
}
