/*
 * One-shot callback for getCurrentLocation. If the manager is open, it turns the first returned
 * location into a Routeable with the converted address attached. Unlike the polling callback, it
 * leaves the manager's stored location, listeners and pending flag untouched and schedules
 * nothing.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Address;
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

import java.lang.reflect.Proxy;
import java.util.List;

class LocationManagerImpl$OneshotLocationListener implements LocationStorageTask$LocationListener {

    /**
     * The caller's listener captured for this single request.
     */
    private final Routeable$Listener listener;

    final LocationManagerImpl manager;

    public LocationManagerImpl$OneshotLocationListener(LocationManagerImpl manager, Routeable$Listener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onLocationAdded(boolean successful, Location2 location) {
    }

    @Override
    public void onLocationsRetrieved(List<Location2> locations) {
        if (Log.entryEnabled) {
        }
        if (!manager.closed.get()) {
            int navApiLevel = manager.navAppClient.getApiLevel();
            Routeable routeable;
            if (!ComparisonUtil.collectionIsEmpty(locations)) {
                // Only the first returned location is used
                Location2 location = locations.get(0);
                // The copy is read for its coordinate and address, then released.
                location = location.copy();
                Wgs84Coordinate coordinate = location.getCoordinate();
                routeable = NavAppClientUtils.createRouteable(coordinate.getLatitude(),
                        coordinate.getLongitude(),
                        navApiLevel);
                Address address = ConversionUtils.createAddress(location.getAddress(), navApiLevel);
                // The address is attached by setting the getAddress key on the routeable proxy's
                // invocation handler.
                DataObjectInvocationHandler locationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(routeable);
                locationHandler.setValue("getAddress", address);
                location.release();
            } else {
                routeable = null;
            }
        }
    }
}
