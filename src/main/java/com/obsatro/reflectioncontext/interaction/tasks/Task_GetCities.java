/*
 * Holds the city names gathered by its query listener; when it executes, it closes the
 * location-info query helper and drops the reference.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.CityListener;

import java.util.ArrayList;

/**
 * Task that collects all cities
 */
public class Task_GetCities extends BaseTask<CityListener> implements Cancelable {

    /**
     * Appended to by the listener's onResult, one entry per matching attribute.
     */
    ArrayList<String> cities = new ArrayList<>();
    private LocationInfoQueryTaskHelper locationInfoQuery;

    @Override
    protected final void execute() {
        // The null check plus reset mean repeated execute calls close the helper at most once.
        if (locationInfoQuery != null) {
            locationInfoQuery.close();
            locationInfoQuery = null;
        }
    }

    protected Task_GetCities() {
        super(null, null);
    }
}
