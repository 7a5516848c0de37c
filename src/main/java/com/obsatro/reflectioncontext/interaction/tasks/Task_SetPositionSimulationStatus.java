package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationStatusListener;

/**
 * Sets the position simulation to a requested status through iPositionSimulation and reports to a
 * PositionSimulationStatusListener.
 */
public class Task_SetPositionSimulationStatus extends BaseTask<PositionSimulationStatusListener> {

    PositionSimulationStatus status;
    long routeHandle;

    private Task_SetPositionSimulationStatus$PositionSimulationMale simulationMale;

    protected Task_SetPositionSimulationStatus() {
        super(null, null);
    }

    /**
     * Drops the simulation male from the registry so it gets no further interface callbacks.
     */
    @Override
    protected final void execute() {
        registry.unsubscribe(simulationMale);
    }
}
