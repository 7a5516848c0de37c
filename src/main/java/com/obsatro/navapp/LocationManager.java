package com.obsatro.navapp;

/**
 * Tells the current location and shows locations in NavApp.
 */
public interface LocationManager {

    void registerCurrentLocationListener(Routeable$Listener listener);

    void unregisterCurrentLocationListener(Routeable$Listener listener);

    void getCurrentLocation(Routeable$Listener listener);

    /**
     * Shows the routeable in NavApp's location preview, under the title.
     */
    void displayLocation(Routeable routeable, String title, LocationManager$DisplayLocationListener listener);
}
