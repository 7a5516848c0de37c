/*
 * Handles a coordinate lookup for displayLocation. If the manager is open and a location came
 * back, it takes the first one. When that location has a map-matched coordinate, it starts the app
 * on the location preview screen with that coordinate and the caller's title. Without a
 * map-matched coordinate, no screen is started.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.LocationManager$DisplayLocationListener;
import com.obsatro.navapp.LocationManager$DisplayLocationResult;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import android.content.Intent;

import com.obsatro.navui.appkit.LocationPreviewScreen;

import java.util.List;

final class LocationManagerImpl$LocListener implements LocationStorageTask$LocationListener {

    final LocationManagerImpl manager;

    /**
     * Screen title forwarded in the intent extras.
     */
    final String title;
    final LocationManager$DisplayLocationListener listener;

    public LocationManagerImpl$LocListener(final LocationManagerImpl manager, String title,
                       final LocationManager$DisplayLocationListener listener) {
        this.manager = manager;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public final void onLocationsRetrieved(List<Location2> locations) {
        if (!manager.closed.get()) {
            // The list must be non-null; a null list throws here instead of being treated as
            // empty.
            if (!locations.isEmpty()) {
                Location2 location2 = locations.get(0);
                location2 = location2.copy();
                boolean locationDisplay = false;

                // The intent action is the preview screen class's simple name, and
                // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top instead of stacking a
                // new one.
                final Intent locIntent = new Intent(LocationPreviewScreen.class.getSimpleName());
                locIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Wgs84Coordinate mapMatchedCoordinate = location2.getMapMatchedCoordinate();
                // Only the map-matched coordinate is used; the plain coordinate is not consulted.
                if (mapMatchedCoordinate != null) {
                    locationDisplay = true;
                    locIntent.putExtra(
                            "navui-locationpreviewscreen-sdk-coordinate",
                            mapMatchedCoordinate);
                    locIntent.putExtra("navui-appscreen-title", title);

                    manager.getAppContext().getSystemPort().startAppWithScreen(locIntent);
                    location2.release();
                }
                if (locationDisplay) {
                    LocationManager$DisplayLocationResult result = LocationManager$DisplayLocationResult.LOCATION_OK;
                } else {
                    LocationManager$DisplayLocationResult result = LocationManager$DisplayLocationResult.LOCATION_NOT_FOUND;
                }
            } else {
                if (Log.debugEnabled) {

                }
                LocationManager$DisplayLocationResult result = LocationManager$DisplayLocationResult.LOCATION_NOT_FOUND;
            }
        }

    }

    @Override
    public final void onLocationAdded(boolean successful, Location2 location) {
    }
}
