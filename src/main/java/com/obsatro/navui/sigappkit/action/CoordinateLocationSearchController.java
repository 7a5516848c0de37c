/*
 * Turns a parsed latitude/longitude pair into a reverse geocoding request. search builds a WGS84
 * coordinate from the parsed data and asks a new geocoder task for locations at that point, with
 * results delivered to the listener passed at construction. If the task kit is not ready, the
 * TaskNotReadyException goes to the error handler instead of propagating.
 */
package com.obsatro.navui.sigappkit.action;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.input.errhandler.InputDataErrorHandler;
import com.obsatro.navui.input.parser.data.ParsedData;
import com.obsatro.navui.input.parser.data.location.GeoLocationData;
import com.obsatro.navui.sigappkit.controller.LocationSearchController;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.location.GeoCoderTask$LocationListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.util.Log;

/**
 * LocationSearchController implementation for latitude and longitude pairs.
 */
public class CoordinateLocationSearchController implements LocationSearchController {

    private final GeoCoderTask$LocationListener locationListener;
    private final InputDataErrorHandler errorHandler;

    private final AppContext appContext;

    /**
     * Create a CoordinateLocationSearchController controller.
     * 
     * @param locationListener informs this controller when a location is found.
     * @param errorHandler handles errors.
     * @param appContext reference to the application context.
     */
    public CoordinateLocationSearchController(final AppContext appContext, final GeoCoderTask$LocationListener locationListener,
            final InputDataErrorHandler errorHandler) {
        this.appContext = appContext;
        this.locationListener = locationListener;
        this.errorHandler = errorHandler;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public void search(final ParsedData parsedData) {

        // Callers must pass GeoLocationData; any other ParsedData subtype fails this cast with a
        // ClassCastException.
        final GeoLocationData geoLocationData = (GeoLocationData) parsedData;
        try {
            // A fresh task is created for each search and asked for at most one location (the 1
            // argument); results arrive through locationListener, not as a return value.
            getAppContext().getTaskKit().newTask(GeoCoderTask.class)
                    .getLocations(new Wgs84CoordinateImpl(geoLocationData.getLatitude(), geoLocationData.getLongitude()), 1, locationListener);
        } catch (final TaskNotReadyException taskNotReadyException) {
            if (Log.errorEnabled) {
                taskNotReadyException.getMessage();
            }
            // In this case nothing is delivered to locationListener.
            errorHandler.handle(taskNotReadyException);
        }
    }

}
