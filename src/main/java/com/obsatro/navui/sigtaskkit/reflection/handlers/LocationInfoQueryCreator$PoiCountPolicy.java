/*
 * Counts the rows of a POI query and, when the query completes, reports that count to the
 * callback. It passes the category type it was created with instead of a request id. queryRow
 * ignores the row contents and returns false so the next row is delivered.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoPoiCountCallback;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.navui.taskkit.PoiCategory;

final class LocationInfoQueryCreator$PoiCountPolicy implements LocationInfoQueries$QueryCompletePolicy,
        LocationInfoQueries$QueryPolicy {

    private final LocationInfoManager$LocationInfoPoiCountCallback callback;

    private final PoiCategory.CategoryType categoryType;

    LocationInfoQueryCreator$PoiCountPolicy(PoiCategory.CategoryType categoryType,
            LocationInfoManager$LocationInfoPoiCountCallback callback) {
        this.categoryType = categoryType;
        this.callback = callback;
    }

    /**
     * Starts at zero and is never reset, so each query needs its own instance.
     */
    private int count;

    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        callback.onPoiCount(categoryType, count);
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {
        count++;
        return false;
    }
}
