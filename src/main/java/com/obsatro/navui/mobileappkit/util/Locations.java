/*
 * Reads the approximate last known device location from the system port and converts it into a
 * WGS84 coordinate. It returns an absent value when either the observable or its last location is
 * unavailable.
 */
package com.obsatro.navui.mobileappkit.util;

import android.location.Location;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemApproxLocalizationObservable;
import com.obsatro.navui.systemport.SystemApproxLocalizationObservable$Attributes;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Static Utility class for Location.
 */
public class Locations {
    /**
     * Get the last known location of the user.
     * @param appContext the application context.
     * @return An optional location of the user.
     */
    public static Optional<Wgs84Coordinate> getLastLocation(AppContext appContext) {
        Preconditions.checkNotNull(appContext, "AppContext should not be null");
        Optional<Wgs84Coordinate> location = Optional.absent();
        SystemApproxLocalizationObservable localizationObservable = appContext.getSystemPort().getSystemObservable(SystemApproxLocalizationObservable.class);
        // The observable may be unavailable, in which case the result stays absent.
        if (localizationObservable != null) {
            Location lastLocation = (Location) localizationObservable.getModel().getObject(SystemApproxLocalizationObservable$Attributes.LAST_LOCATION);
            // Only latitude and longitude are copied; the other fields of the platform location
            // are dropped.
            location = (lastLocation != null) ? Optional.of((Wgs84Coordinate) new Wgs84CoordinateImpl(lastLocation.getLatitude(), lastLocation.getLongitude())) : location;
            // Releases the observable after reading, whether or not a last location was present.
            localizationObservable.release();
        }
        return location;
    }
}
