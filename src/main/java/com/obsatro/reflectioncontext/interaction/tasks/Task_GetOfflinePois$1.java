/*
 * Turns each row of a four-column location query into a PoiDetail on the owning
 * Task_GetOfflinePois and finishes the owner when the query completes. Columns are read by
 * position: location number, street name handle, location handle and city handle.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiDetail;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

class Task_GetOfflinePois$1 implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {

    Task_GetOfflinePois owner;

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] result) {
        // Any other row width fails the owner and the row is not added.
        if (result.length != 4) {
            onFail("Incorrect result size");
        } else {
            String locationNumber = LocationInfoConversion.getString(result[0]);
            long streetNameHandleIfFound = LocationInfoConversion.getLong(result[1]);
            long locationHandle = LocationInfoConversion.getLocationHandle(result[2]);
            long cityHandle = LocationInfoConversion.getLong(result[3]);

            // A row without a positive location handle fails the task instead of being skipped.
            if (locationHandle <= 0) {
                onFail("failed to retrieve offline POIs");
            } else {
                // No name is stored for these rows; the city handle fills the first field.
                PoiDetail poi = new PoiDetail(cityHandle, null, locationNumber, streetNameHandleIfFound, locationHandle);
                owner.pois.add(poi);
            }
        }
    }

    @Override
    public final void onComplete() {
        owner.finish();
    }

    @Override
    public void onFail(String reason) {
        owner.fail(reason);
    }
}
