/*
 * Maps the connectivity setting onto a connection type bitmask. ANY_CONNECTION gives the ALL mask,
 * and every other value gives the NONE mask.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType;

/**
 * Turns the connectivity setting of map management into the mask of connection types that
 * SettingsManager.getNdsMapManagementRequiredConnectivityTypeMask reports.
 */
final class ConnectivityUtil {

    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static method.
     */
    private ConnectivityUtil() {
    }

    /**
     * The connectivity argument must not be null, because switching on a null enum throws
     * NullPointerException.
     */
    static int translateToDataUsageMask(final SystemSettingsConstants.NdsConnectivity connectivity) {
        switch (connectivity) {
            case ANY_CONNECTION:
                return SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.ALL.bitmask();
            // This branch also covers any constant added to the enum later, and those would map to
            // NONE.
            default:
                return SystemSettingsConstants$NdsMapManagementRequiredInternetConnectionType.NONE.bitmask();
        }
    }
}
