package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.systemport.SystemSettings;

/**
 * Reads the settings of the spoken route alerts: traffic warnings and the arrival time of the
 * route. Both are on until the user turns them off.
 */
public final class RouteAudioAlertUtil {

    private RouteAudioAlertUtil() {
        throw new AssertionError();
    }

    /**
     * @param settings the application settings.
     * @return true if traffic warnings are read aloud.
     */
    public static boolean isTrafficAlertEnabled(final SystemSettings settings) {
        return settings.getBoolean("com.obsatro.navui.setting.toggleTTSTrafficAlerts", true);
    }

    /**
     * @param settings the application settings.
     * @return true if the arrival time of the route is read aloud.
     */
    public static boolean isRouteETAEnabled(final SystemSettings settings) {
        return settings.getBoolean("com.obsatro.navui.setting.ToggleTTSRouteEta", true);
    }
}
