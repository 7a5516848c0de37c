/*
 * Collects addresses for location handles from query result rows and delivers them in one batch.
 * Each queryRow call walks the query's attribute list in step with the row's values. The
 * LOCATION_HANDLE column supplies the map key, and every other column is applied to a shared
 * SigAddress2Builder whose build result is stored under that key. queryComplete then passes the
 * whole map with the request id to the LocationAddressCallback. Because the map itself is handed
 * over, it holds whatever rows arrived before queryComplete.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationAddressCallback;
import com.obsatro.navui.sigtaskkit.location.SigAddress2;
import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Policies for dealing with query execution and the rows resulting from the
 * query.
 */
final class LocationInfoQueryCreator$AddressForLocationsPolicy implements LocationInfoQueries$QueryCompletePolicy,
        LocationInfoQueries$QueryPolicy {

    /**
     * Keyed by location handle; a repeated handle overwrites the earlier address, and rows without
     * a LOCATION_HANDLE column are stored under -1.
     */
    private final Map<Long, SigAddress2> addresses = new HashMap<Long, SigAddress2>();
    /**
     * One builder is shared by all rows rather than created per row.
     */
    private final SigAddress2Builder builder = new SigAddress2Builder();
    private final LocationInfoInternals$LocationAddressCallback callback;
    private final int              requestId;

    LocationInfoQueryCreator$AddressForLocationsPolicy(LocationInfoInternals$LocationAddressCallback callback, int requestId) {
        this.callback = callback;
        this.requestId= requestId;
    }

    @Override
    public final void queryComplete(LocationInfoQueries$QueryInfo info) {
        callback.onLocationAddress(addresses, requestId);
    }

    @Override
    public final boolean queryRow(iLocationInfo$TiLocationInfoAttributeValue[] values,
                                  LocationInfoQueries$QueryInfo info) {
        // Checks the row against the number of requested attributes before values is indexed by
        // position below.
        LocationInfoUtils.checkQueryRows(values, info.queryAttributes.size());

        Long handle = -1L;

        try {
            int cnt = 0;
            // cnt advances once per attribute in either branch, so values[i] must line up with the
            // i-th entry of info.queryAttributes.
            for (LocationInfoHandler.LocationInfoQueryAttributes attribute : info.queryAttributes) {
                if (attribute.equals(LocationInfoHandler.LocationInfoQueryAttributes.LOCATION_HANDLE)) {
                    handle = LocationInfoUtils.getLocationHandle(values[cnt]);
                    cnt++;
                } else {
                    LocationInfoUtils.applyLocationAttribute(attribute, null, builder, values[cnt]);
                    cnt++;
                }
            }

            addresses.put(handle, builder.build());

        } catch (ReflectionException e) {
            // A failure reading any value is rethrown wrapped in TaskException, and no address is
            // stored for that row.
            throw new TaskException(e);
        }

        // Returns false after every successful row; what the flag means is decided by the
        // QueryPolicy caller.
        return false;
    }
}
