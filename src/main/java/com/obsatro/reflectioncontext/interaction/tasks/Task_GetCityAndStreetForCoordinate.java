/*
 * Task that holds the street and city written by its listener; when it executes, it closes the
 * location-info query helper if one is present.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.CityAndStreetListener;

/**
 * Task that collects a city and street for a coordinate
 */
public class Task_GetCityAndStreetForCoordinate extends BaseTask<CityAndStreetListener>{

    /**
     * Both stay null until a valid two-attribute result arrives.
     */
    String city;
    String street;
    private LocationInfoQueryTaskHelper locationInfoQuery;

    @Override
    protected final void execute() {
        if (locationInfoQuery != null) {
            locationInfoQuery.close();
        }
    }

    protected Task_GetCityAndStreetForCoordinate() {
        super(null, null);
    }
}
