/*
 * Task that holds the closest safety location handle found by its listener; when it executes, it
 * closes the location-info query helper if one is present.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

/**
 * Task that returns the closest safety location handle
 */
public class Task_GetClosestSafetyLocationHandle extends BaseTask<LocationHandleListener> {

    /**
     * A value of -1 means no handle has been stored, and the listener reports onNoLocationHandle
     * while it stays at -1.
     */
    long locationHandle = -1;
    private LocationInfoQueryTaskHelper locationInfoQuery;

    @Override
    protected final void execute() {
        if (locationInfoQuery != null) {
            locationInfoQuery.close();
        }
    }

    protected Task_GetClosestSafetyLocationHandle() {
        super(null, null);
    }
}
