package com.obsatro.navui.sigtaskkit.internals;

/**
 * Callback that provides table id's for locations.
 */
public interface LocationInfoInternals$LocationInfoTableCallback {
    /**
     * The enum has an UNKNOWN entry, so a location whose table matches no list can still be
     * reported.
     */
    void onLocationHandleTable(int resultCode, long locationId, com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$TableId tableId, java.lang.String tableTitle);
}
