/*
 * Extends the shared row-to-location policy so that every location built from a query row is
 * tagged with one fixed folder path. The folder is given once at construction and applied again
 * for each row.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

final class LocationInfoQueryCreator$LocationHandleFromFolderPolicy extends LocationInfoQueries.QueryRowLocationPolicy {

    private final String folder;

    LocationInfoQueryCreator$LocationHandleFromFolderPolicy(String folder, LocationInfoManager$LocationInfoCallback callback,
            LocationProvider provider, int requestId) {
        super(callback, provider, null, requestId);
        this.folder = folder;
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {
        // The folder is set on the inherited builder before super.queryRow runs for the row, so it
        // is in place when the base class handles that row.
        locationBuilder.setFolder(this.folder);
        return super.queryRow(values, info);
    }
}
