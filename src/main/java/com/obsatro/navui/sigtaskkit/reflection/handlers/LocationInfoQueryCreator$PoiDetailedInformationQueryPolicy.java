/*
 * Turns each row of a POI detail query into a map from string keys to lists of strings and passes
 * it straight to the callback, once per row. No queryComplete is implemented, so a query that
 * returns no rows never reaches the callback.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiDetailedInfoCallback;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.List;
import java.util.Map;

final class LocationInfoQueryCreator$PoiDetailedInformationQueryPolicy implements LocationInfoQueries$QueryPolicy {

    private final LocationInfoManager$LocationInfoPoiDetailedInfoCallback callback;

    LocationInfoQueryCreator$PoiDetailedInformationQueryPolicy(LocationInfoManager$LocationInfoPoiDetailedInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {
        // With no callback, the row is dropped before any validation or decoding.
        if (callback == null) {
            return false;
        }
        
        // The expected size comes from the static detailedDataAttributes set, not from
        // info.queryAttributes.
        LocationInfoUtils.checkQueryRows(values, LocationInfoQueryCreator.detailedDataAttributes.size());

        Map<String, List<String>> result = null;
        try {
            // Only the row's first value is decoded. A decoding error is rethrown as
            // TaskException, so the callback is not called for that row.
            result = LocationInfoUtils.getMultiValueMap(values[0]);
        } catch (ReflectionBadParameterException e) {
            throw new TaskException(e);
        }

        callback.onPoiDetailedInformation(result);
        return false;
    }
}
