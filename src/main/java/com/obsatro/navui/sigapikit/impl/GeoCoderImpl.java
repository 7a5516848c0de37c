/*
 * Geocoding manager. It owns three task-kit tasks: location search, current position and geocoder.
 * They are created lazily in initialise and released in close. Coordinate lookups go to the
 * geocoder task and name lookups go to the search task, centred on the current position. Each
 * request carries a listener that shares this object's closed flag, so late results after close
 * are discarded.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.GeoCoder;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Routeable$ListListener;
import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.search.LocationSearchTask;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GeoCoderImpl extends ApiManager implements GeoCoder {

    /**
     * Set once in close and never reset, so every listener created by this instance stops
     * forwarding results from then on, even if initialise runs again.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    private LocationSearchTask locationSearchTask;
    private CurrentPositionTask currentPositionTask;
    private GeoCoderTask geoCoderTask;

    public GeoCoderImpl(AppContext appContext, NavAppClientImplInternal navAppClient) {
        super(appContext, navAppClient);
    }

    @Override
    public void initialise() {
        if (Log.entryEnabled) {
        }
        // Each task is created only if absent, so repeated initialise calls reuse the existing
        // tasks.
        if (locationSearchTask == null) {
            locationSearchTask = getAppContext().getTaskKit().newTask(LocationSearchTask.class);
        }
        if (currentPositionTask == null) {
            currentPositionTask = getAppContext().getTaskKit().newTask(CurrentPositionTask.class);
        }
        if (geoCoderTask == null) {
            geoCoderTask = getAppContext().getTaskKit().newTask(GeoCoderTask.class);
        }
        if (Log.exitEnabled) {
        }
    }

    @Override
    public void close() {
        if (Log.entryEnabled) {
        }
        // The flag is raised before the tasks are released, so callbacks already in flight are
        // dropped rather than delivered.
        closed.set(true);
        if (locationSearchTask != null) {
            locationSearchTask.release();
            // Nulling the fields lets a later initialise create fresh tasks.
            locationSearchTask = null;
        }
        if (currentPositionTask != null) {
            currentPositionTask.release();
            currentPositionTask = null;
        }
        if (geoCoderTask != null) {
            geoCoderTask.release();
            geoCoderTask = null;
        }
        if (Log.exitEnabled) {
        }
    }

    /**
     * Requires initialise to have run, since geoCoderTask is only assigned there.
     */
    public void getRouteableFromLocation(double latitude, double longitude, int maxResultCount,
                                         final Routeable$ListListener listener) {

        try {
            // Degrees are turned into micro-degrees, millionths of a degree; for example 52.5
            // degrees is 52,500,000 micro-degrees.
            Wgs84CoordinateImpl coordinate = new Wgs84CoordinateImpl(
                    NavAppClientUtils.toMicroDegrees(latitude),
                    NavAppClientUtils.toMicroDegrees(longitude)
            );
            geoCoderTask.getLocations(coordinate, maxResultCount, new GeoCoderImpl$GeoCoderTaskListener(closed, listener, navAppClient.getApiLevel()));
        } catch (IllegalArgumentException argument) {
            if (Log.errorEnabled) {
            }
            // Any IllegalArgumentException raised while building or submitting the request answers
            // the listener at once, on the calling thread, with an empty list.
            listener.onRouteableList(new ArrayList<Routeable>());
        }
    }

    /**
     * Requires initialise to have run, because both the position task and the search task are
     * dereferenced directly.
     */
    public void getRouteableFromLocationName(String searchString, int maxResultCount,
                                             final Routeable$ListListener listener) {
        GeoCoderSearchQuery searchQuery = new GeoCoderSearchQuery(searchString, maxResultCount);
        // The current position is read at call time and passed as the search centre.
        Position center = currentPositionTask.getCurrentPosition();
        locationSearchTask.queryFromSearchString(searchQuery, center, new LocationSearchTaskListener(closed, listener, navAppClient.getApiLevel()));
    }


}
