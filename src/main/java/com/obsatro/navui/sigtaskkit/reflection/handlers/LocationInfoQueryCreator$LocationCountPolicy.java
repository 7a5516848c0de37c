/*
 * Counts the rows a location-info query returns and, once the query completes, reports that total
 * to the callback together with the request id it was created with. queryRow only increments the
 * counter and returns false to ask for the next row; queryComplete then delivers the result.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationTableCountCallback;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

final class LocationInfoQueryCreator$LocationCountPolicy implements LocationInfoQueries$QueryCompletePolicy,
        LocationInfoQueries$QueryPolicy {

    private final LocationInfoManager$LocationTableCountCallback callback;

    private final int requestId;

    LocationInfoQueryCreator$LocationCountPolicy(int requestId, LocationInfoManager$LocationTableCountCallback callback) {
        this.requestId = requestId;
        this.callback = callback;
    }

    /**
     * Starts at zero and is never reset, so reusing one instance for a second query would add both
     * queries' rows together.
     */
    private int count;

    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        callback.onLocationCount(requestId, count);
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {
        count++;
        return false;
    }
}
