/*
 * Reports the result of a location update action to an optional callback, treating a result of 0
 * as success and any other value as failure.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationUpdatedCallback;
import com.obsatro.navui.util.Log;

final class LocationInfoQueryCreator$LocationUpdateActionCompletePolicy
        implements LocationInfoQueries$LocationActionCompletePolicy {

    private final LocationInfoManager$LocationUpdatedCallback callback;

    private final int requestId;

    LocationInfoQueryCreator$LocationUpdateActionCompletePolicy(LocationInfoManager$LocationUpdatedCallback callback,
            int requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public final void locationActionComplete(Long locationHandle, LocationInfoQueries$QueryInfo info, int result) {

        if (Log.entryEnabled) {
            new StringBuilder("onLocationActionComplete, locationHandle : ").append(locationHandle);
        }

        // A null callback is allowed, and the action then completes without any notification.
        if (callback != null) {
            callback.onLocationUpdated(requestId, result == 0);
        }
    }
}
