/*
 * Enum of three constants, ADDRESS, POI and LATLONG, with no fields.
 */
package com.obsatro.navui.appkit;

public enum SearchScreen$HierarchicalSearchType {
    ADDRESS,
    POI,
    LATLONG;
}
