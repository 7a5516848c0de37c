/*
 * Holds a fixed array of location attributes. When it is executed for a location handle, it sends
 * them to the location-info interface as an update of that location, using the uuid from the query
 * info. The reflection exceptions thrown by UpdateLocation are declared and passed on to the
 * caller of execute.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

final class LocationInfoQueryCreator$LocationUpdateExecutePolicy implements LocationInfoQueries$ExecutePolicy {

    private final iLocationInfo$TiLocationInfoAttribute[] attributes;

    /**
     * The array is stored as passed, without a copy, so changes the caller makes before execute
     * runs are included in the update.
     */
    LocationInfoQueryCreator$LocationUpdateExecutePolicy(iLocationInfo$TiLocationInfoAttribute[] attributes) {
        this.attributes = attributes;
    }

    @Override
    public final void execute(long locationHandle, iLocationInfoFemale locationInfoFemale, LocationInfoQueries$QueryInfo info)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        locationInfoFemale.UpdateLocation(locationHandle, info.uuid, attributes);
    }
}
