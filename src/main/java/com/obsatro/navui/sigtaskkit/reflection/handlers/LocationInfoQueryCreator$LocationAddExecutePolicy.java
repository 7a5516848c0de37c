/*
 * Execute step that adds one location: execute forwards the attributes captured at construction to
 * AddLocation on the given iLocationInfoFemale, together with the supplied tableId and the query
 * info's tableId. Reflection parameter, channel and marshalling failures propagate to the caller
 * unchanged.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

/**
 * Policy for adding a location with the given attributes to a table.
 */
final class LocationInfoQueryCreator$LocationAddExecutePolicy implements LocationInfoQueries$ExecutePolicy {

    private final iLocationInfo$TiLocationInfoAttribute[] attributes;

    LocationInfoQueryCreator$LocationAddExecutePolicy(iLocationInfo$TiLocationInfoAttribute[] attributes) {
        this.attributes = attributes;
    }

    @Override
    public final void execute(long tableId, iLocationInfoFemale cv, LocationInfoQueries$QueryInfo info) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Two table values go in, the tableId argument first and info.tableId second; the
        // attribute array is passed as held and is not copied here.
        cv.AddLocation(tableId, info.tableId, attributes);
    }
}
