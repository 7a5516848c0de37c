/*
 * Lists the operations MapFeaturePolicy tracks; each ordinal indexes its policy, visibility and
 * enabled arrays, so every constant needs a policy registered there.
 */
package com.obsatro.navui.sigmapappkit;

/**
 * A map operation
 */
public enum MapFeaturePolicy$MapOperation {
    ADD_MAP_REGIONS,

    REMOVE_MAP_REGIONS,

    CONFIGURE_REGIONS_FOR_AUTOMATIC_UPDATES,

    REGIONS_CONFIGURED_FOR_AUTOMATIC_UPDATES_VIA_WIFI_ONLY,

    /**
     * Updating NDS map region
     */
    UPDATE_MAP_REGION,

    DISPLAY_INTERNET_CONNECTION_WARNING,

    DISPLAY_WIFI_CONNECTION_WARNING,

    DISPLAY_INCREMENTAL_UPDATE_AND_MAP_MANAGEMENT_SCREENS;
}
