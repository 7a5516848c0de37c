/*
 * Callback for the manager's periodic current-location poll. If the manager is still open, it
 * turns the first location into a Routeable carrying its converted address and stores it as the
 * manager's current location. While any listener stays registered, it schedules the next poll
 * after 5000 ms. When none remain, it clears the pending flag so a later registration can start a
 * new poll.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Routeable$Listener;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.sigapikit.utils.ConversionUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ComparisonUtil;

import com.obsatro.navapp.Address;

import java.lang.reflect.Proxy;
import java.util.List;

class LocationManagerImpl$1 implements LocationStorageTask$LocationListener {

    /**
     * Gives direct access to the manager's package-private state: closed, listeners, handler,
     * currentLocation and locationRequestPending.
     */
    final LocationManagerImpl manager;

    LocationManagerImpl$1(LocationManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationAdded(boolean successful, Location2 location) {
        // Do nothing.
    }

    @Override
    public void onLocationsRetrieved(List<Location2> locations) {
        if (Log.entryEnabled) {
        }
        // After close, nothing is updated and no further poll is scheduled.
        if (!manager.closed.get()) {
            int navApiLevel = manager.navAppClient.getApiLevel();
            Routeable routeable;
            if (!ComparisonUtil.collectionIsEmpty(locations)) {
                Location2 location = locations.get(0);
                // Works on a copy of the location, which is released once the coordinate and
                // address have been read from it.
                location = location.copy();
                Wgs84Coordinate coordinate = location.getCoordinate();
                routeable = NavAppClientUtils.createRouteable(coordinate.getLatitude(), coordinate.getLongitude(), navApiLevel);
                Address address = ConversionUtils.createAddress(location.getAddress(), navApiLevel);
                // The routeable is a dynamic proxy, and its DataObjectInvocationHandler receives
                // the address under the getAddress key.
                DataObjectInvocationHandler locationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(routeable);
                locationHandler.setValue("getAddress", address);
                location.release();
            } else {
                routeable = null;
            }
            // An empty result also overwrites the stored location, setting it to null.
            manager.currentLocation = routeable;
            if (Log.entryEnabled) {
                new StringBuilder("notifyCurrentLocationListeners listeners[").append(manager.listeners.size()).append("]");
            }
            for (Routeable$Listener listener : manager.listeners) {
            }
            // locationRequestPending stays true while a re-poll is scheduled, so
            // requestCurrentLocation issues nothing extra until the delayed task clears the flag.
            if (manager.listeners.size() > 0) {
                if (Log.verboseEnabled) {
                }
                // Poll again while listeners are registered
                manager.handler.postDelayed(manager.notifyListenersTask, 5000);
            } else {
                manager.locationRequestPending = false;
            }
        }
    }
}
