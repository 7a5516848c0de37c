package com.obsatro.navui.systemport;

/**
 * SystemMapColorScheme Setting Type Enumeration
 * 
 * 
 */
public enum SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType {
    /** NDS topographic map color scheme */
    NDS,
    /** TTC topographic map color scheme */
    TTC,
    /** TTC_TERRAIN topographic map color scheme */
    TTC_TERRAIN,
    /** NDS_TERRAIN topographic satellite image map color scheme */
    NDS_TERRAIN
}
