/*
 * Fills in the address of an existing SigLocation2 from a location-info query and then reports
 * that location through a callback. For each result row, queryRow checks the row's size, decodes
 * each value into the address builder and pushes the built address into the location. When the
 * query finishes, queryComplete hands the same location object and the stored request code to the
 * populated callback.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationPopulatedCallback;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.Iterator;

final class LocationInfoQueryCreator$UpdateLocationAddressPolicy implements LocationInfoQueries$QueryCompletePolicy, LocationInfoQueries$QueryPolicy {
    /**
     * This builder is never reset between rows, so each row's values are applied on top of
     * whatever earlier rows set.
     */
    private final SigAddress2Builder addressBuilder = new SigAddress2Builder();
    private final SigLocation2 location;
    private final LocationInfoManager$LocationPopulatedCallback populatedCallback;
    private final int locationRequestCode;

    LocationInfoQueryCreator$UpdateLocationAddressPolicy(SigLocation2 location, LocationInfoManager$LocationPopulatedCallback populatedCallback, int locationRequestCode) {
        this.location = location;
        this.populatedCallback = populatedCallback;
        this.locationRequestCode = locationRequestCode;
    }

    @Override // com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueries$QueryCompletePolicy
    public final void queryComplete(LocationInfoQueries$QueryInfo queryInfo) {
        this.populatedCallback.onPopulatedLocation(this.locationRequestCode, this.location);
    }

    @Override // com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueries$QueryPolicy
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values, LocationInfoQueries$QueryInfo queryInfo) {
        // Throws IllegalArgumentException when values is null, or when there is at least one
        // attribute and the array length differs from the attribute count.
        LocationInfoUtils.checkQueryRows(values, queryInfo.queryAttributes.size());
        try {
            int i = 0;
            // The i-th value in the row belongs to the i-th attribute in the collection's
            // iteration order, so the two must line up.
            Iterator it = queryInfo.queryAttributes.iterator();
            while (true) {
                int index = i;
                if (!it.hasNext()) {
                    break;
                }
                LocationInfoHandler.LocationInfoQueryAttributes attribute = (LocationInfoHandler.LocationInfoQueryAttributes) it.next();
                SigAddress2Builder sigAddress2Builder = this.addressBuilder;
                // Only address attributes are expected here, so no location builder is given
                LocationInfoUtils.applyLocationAttribute(attribute, null, sigAddress2Builder, values[index]);
                i = index + 1;
            }
            // The address is built only after every attribute of the row has been applied, so the
            // location receives one complete address per row.
            this.location.update(this.addressBuilder.build());
            return false;
        } catch (ReflectionBadParameterException e) {
            throw new TaskException(e);
        }
    }
}
