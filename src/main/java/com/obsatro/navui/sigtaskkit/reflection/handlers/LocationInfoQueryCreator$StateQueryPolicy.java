/*
 * Collects the map areas of a named state from query rows, building one MapArea per row, and hands
 * the full list to the callback with the state name when the query completes. Areas are built from
 * the attribute set given at construction, not from the query info. error does nothing, so
 * queryComplete is the only place that reports anything.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$StateInfoCallback;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

final class LocationInfoQueryCreator$StateQueryPolicy implements LocationInfoQueries$ErrorPolicy,
        LocationInfoQueries$QueryCompletePolicy, LocationInfoQueries$QueryPolicy {

    private final String stateName;

    private final LocationInfoManager$StateInfoCallback callback;

    /**
     * Passed to the area builder for every row, so it must describe the layout of each row's
     * values.
     */
    private final EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> attributes;

    /**
     * The callback receives this same list object, not a copy.
     */
    private final List<MapArea> areas = new ArrayList<MapArea>();

    LocationInfoQueryCreator$StateQueryPolicy(String stateName, EnumSet<LocationInfoHandler.LocationInfoQueryAttributes> attributes,
            LocationInfoManager$StateInfoCallback callback) {
        this.stateName = stateName;
        this.attributes = attributes;
        this.callback = callback;
    }

    @Override
    public final void error(int nrErrors) {
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {

        // Add every map area found for this state.
        areas.add(LocationInfoUtils.buildStateMapAreaFromAttributes(stateName, attributes, values));
        return false;
    }

    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        // A query that returns no rows reports an empty list.
        callback.onStateInfo(stateName, areas);
    }
}
