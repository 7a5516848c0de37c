/*
 * Location manager built on a LocationStorageTask. Registered listeners start a repeating
 * current-location poll. The shared callback stores each result and re-posts a Runnable on the
 * main-thread Handler every 5000 ms while listeners remain. A pending flag keeps at most one
 * request outstanding. Separately, getCurrentLocation makes one-shot requests, and displayLocation
 * looks up a coordinate to open the preview screen. close stops the poll, clears the listeners and
 * releases the task.
 */
package com.obsatro.navui.sigapikit.impl;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.navapp.LocationManager;
import com.obsatro.navapp.LocationManager$DisplayLocationListener;
import com.obsatro.navapp.LocationManager$DisplayLocationResult;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Routeable$Listener;
import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationManagerImpl extends ApiManager implements LocationManager {

    private LocationStorageTask locationStorageTask;

    /**
     * Bound to the main looper, so scheduled re-polls run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared callback for all polling requests, so each poll result updates the single
     * currentLocation.
     */
    private final LocationStorageTask$LocationListener currentLocationListener = new LocationManagerImpl$1(this);

    /**
     * A HashSet, so registering the same listener twice keeps one entry, and one unregister
     * removes it.
     */
    final Set<Routeable$Listener> listeners = new HashSet<>();
    /**
     * True from issuing a poll until the delayed task runs, or until a result arrives with no
     * listeners left.
     */
    boolean locationRequestPending = false;
    Routeable currentLocation;
    /**
     * Shared with the callbacks, which drop results once it is set; it is never reset.
     */
    final AtomicBoolean closed = new AtomicBoolean(false);

    Runnable notifyListenersTask = new LocationManagerImpl$2(this);

    public LocationManagerImpl(AppContext appContext, NavAppClientImplInternal navAppClient) {
        super(appContext, navAppClient);
    }

    @Override
    public void initialise() {
        if (Log.entryEnabled) {
        }
        // Creates the task only once, so repeated initialise calls keep the same task.
        if (locationStorageTask == null) {
            locationStorageTask = getAppContext().getTaskKit().newTask(LocationStorageTask.class);
        }
        if (Log.exitEnabled) {
        }
    }

    @Override
    public void close() {
        if (Log.entryEnabled) {
        }
        closed.set(true);
        // Removing the posted task stops the poll loop; results already in flight are then ignored
        // because closed is set.
        handler.removeCallbacks(notifyListenersTask);
        listeners.clear();
        if (locationStorageTask != null) {
            locationStorageTask.release();
            // After close, requestCurrentLocation skips polling because the task is null.
            locationStorageTask = null;
        }
        if (Log.exitEnabled) {
        }
    }

    final void requestCurrentLocation() {
        if (Log.entryEnabled) {
        }
        // Skips the request when the task has not been created or a poll is already outstanding,
        // so registering several listeners triggers only one request.
        if (locationStorageTask != null && !locationRequestPending) {
            if (Log.verboseEnabled) {
            }
            locationRequestPending = true;
            locationStorageTask.getCurrentLocation(currentLocationListener);
        }
    }

    public void registerCurrentLocationListener(Routeable$Listener listener) {
        if (Log.entryEnabled) {
        }
        listeners.add(listener);
        // Each registration tries to start polling; the pending guard makes this a no-op while a
        // poll is running.
        requestCurrentLocation();
    }

    public void unregisterCurrentLocationListener(Routeable$Listener listener) {
        if (Log.entryEnabled) {
        }
        // A listener that was not registered leaves the set unchanged; polling only stops on the
        // next result, once the set is empty.
        boolean removed = listeners.remove(listener);
        if (!removed) {
            if (Log.warningEnabled) {
            }
        }
    }

    public void getCurrentLocation(Routeable$Listener listener) {
        if (Log.entryEnabled) {
        }
        // Each call gets its own one-shot callback, bypassing the pending flag and the poll loop.
        // The task must exist, so initialise has to run first.
        locationStorageTask.getCurrentLocation(new LocationManagerImpl$OneshotLocationListener(this, listener));
    }

    public void displayLocation(Routeable routeable, String title, LocationManager$DisplayLocationListener listener) {
        try {
            // Latitude and longitude are converted to micro-degrees; a conversion or construction
            // IllegalArgumentException skips the lookup.
            Wgs84CoordinateImpl coordinate = new Wgs84CoordinateImpl(
                    NavAppClientUtils.toMicroDegrees(routeable.getLatitude()),
                    NavAppClientUtils.toMicroDegrees(routeable.getLongitude())
            );
            locationStorageTask.getLocationByCoordinate(coordinate, new LocationManagerImpl$LocListener(this, title, listener));
        } catch (IllegalArgumentException argument) {
            if (Log.errorEnabled) {
            }
            LocationManager$DisplayLocationResult result = LocationManager$DisplayLocationResult.LOCATION_NOT_FOUND;
        }
    }




}
