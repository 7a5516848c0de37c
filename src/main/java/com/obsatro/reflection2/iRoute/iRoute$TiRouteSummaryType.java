/*
 * Values for the one-byte summary type that GetRouteSummary sends: 1 for a summary without
 * locations, 2 for one with locations.
 */
package com.obsatro.reflection2.iRoute;

public final class iRoute$TiRouteSummaryType
{
    // Definition of constants

    public static final short EiRouteSummaryTypeWithoutLocations = 1;
    public static final short EiRouteSummaryTypeWithLocations = 2;
}
