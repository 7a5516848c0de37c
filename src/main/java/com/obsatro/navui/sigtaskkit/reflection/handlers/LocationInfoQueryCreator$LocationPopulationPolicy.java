/*
 * Fills an existing SigLocation2 in place from query rows. For each row, every attribute value is
 * applied to the location and address builders, the result is built into a temporary location,
 * copied into the target with update, and then released. queryComplete hands the caller's own
 * target object back to the callback with the request id, not a new object. A
 * ReflectionBadParameterException raised while decoding is rethrown as TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2Builder;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

final class LocationInfoQueryCreator$LocationPopulationPolicy implements LocationInfoQueries$QueryCompletePolicy,
        LocationInfoQueries$QueryPolicy {

    private final SigLocation2Builder locationBuilder;

    private final SigAddress2Builder addressBuilder = new SigAddress2Builder();

    private final int requestId;

    private final LocationInfoManager$LocationPopulatedCallback callback;

    private final SigLocation2 location;

    LocationInfoQueryCreator$LocationPopulationPolicy(SigLocation2 location, LocationProvider provider,
            LocationInfoManager$LocationPopulatedCallback callback, int requestId) {
        this.location = location;
        this.callback = callback;
        this.requestId = requestId;

        locationBuilder = new SigLocation2Builder(provider);
    }

    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        callback.onPopulatedLocation(requestId, location);
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo info) {

        // We are handling one row at a time for this query.
        LocationInfoUtils.checkQueryRows(values, info.queryAttributes.size());

        // Set the location folder
        locationBuilder.setFolder(this.location.getFolder());

        try {

            // valueCount advances in step with the iteration order of info.queryAttributes, so the
            // row's values must come in that same order.
            int valueCount = 0;
            for (LocationInfoHandler.LocationInfoQueryAttributes attribute : info.queryAttributes) {
                LocationInfoUtils.applyLocationAttribute(attribute, locationBuilder, addressBuilder, values[valueCount]);
                valueCount++;
            }
        } catch (ReflectionBadParameterException e) {
            // The throw happens before update, so a row that fails to decode leaves the target
            // unchanged.
            throw new TaskException(e);
        }

        locationBuilder.setAddress(addressBuilder.build());
        final SigLocation2 built = locationBuilder.build();
        // built only carries the new values into location; it is released straight after update
        // and is not kept past this method.
        location.update(built);
        built.release();
        return false;
    }
}
