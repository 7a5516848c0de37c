package com.obsatro.navui.mobileappkit.util;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemGpsObservable;
import com.obsatro.navui.systemport.SystemGpsObservable$Attributes;
import com.obsatro.navui.systemport.SystemGpsObservable$LocationServiceState;

/**
 * Helper class for Gps status methods which provides an easier way to query the GPS status than
 * using the {@link SystemGpsObservable SystemGpsObservable} object directly.
 */
public class ObserveGpsHelper {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ObserveGpsHelper() {
    }

    /**
     * Get the state of the Gps from the {@link SystemGpsObservable} object.
     *
     * @param appContext The {@link com.obsatro.navui.appkit.AppContext AppContext}.
     * @return true if Gps State = STATE_GPS_ON otherwise false.
     */
    public static boolean isGpsOn(AppContext appContext) {
        // Each call obtains its own observable and releases it right after reading, so nothing is
        // held between calls.
        SystemGpsObservable gpsObservable = appContext.getSystemPort().getSystemObservable(SystemGpsObservable.class);

        SystemGpsObservable$LocationServiceState lastKnownState =
                (SystemGpsObservable$LocationServiceState) gpsObservable.getModel().getEnum(SystemGpsObservable$Attributes.GPS_STATUS);
        gpsObservable.release();

        // Any other state, including a missing status, gives false.
        return (lastKnownState == SystemGpsObservable$LocationServiceState.STATE_GPS_ON) ? true : false;
    }
}
