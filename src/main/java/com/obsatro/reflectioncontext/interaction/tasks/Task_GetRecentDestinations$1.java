/*
 * Turns each three-column row of a location-info query into a RecentDestination appended to the
 * owning task's list. Completion finishes the task and any failure fails it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflectioncontext.interaction.datacontainers.RecentDestination;
import com.obsatro.reflectioncontext.interaction.enums.LocationType;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

class Task_GetRecentDestinations$1
        implements LocationInfoQueryTaskHelper$LocationInfoQueryTaskHelperListener {
    Task_GetRecentDestinations owner;

    @Override
    public final void onResult(iLocationInfo$TiLocationInfoAttributeValue[] aRowResult) {
        // Columns are read in order as the name text, the location handle and the numeric type
        // index.
        if ((aRowResult != null) && (aRowResult.length == 3)) {
            String location = LocationInfoConversion.toStringValue(aRowResult[0]);
            long locationHandle = LocationInfoConversion.toHandleValue(aRowResult[1]);
            long longTypeIndex = LocationInfoConversion.toLongValue(aRowResult[2]);
            // The long type index is narrowed to int and then to byte before lookup, so only its
            // low eight bits count; for example, 258 becomes 2.
            int typeIndex = (int) longTypeIndex;

            LocationType locationType = LocationType.fromValue((byte) typeIndex);

            RecentDestination recentDestination = new RecentDestination(location, locationHandle, locationType);
            owner.destinations.add(recentDestination);
        } else {
            // A malformed row fails the whole task through onFail instead of being skipped.
            onFail("Invalid result received");
        }
    }

    @Override
    public final void onComplete() {
        owner.finish();
    }

    @Override
    public void onFail(String aMessage) {
        owner.fail(aMessage);
    }

}
