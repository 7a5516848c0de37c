/*
 * Deletes the first location a lookup reports once the result arrives, acting on a copy of that
 * entry; any further entries in the list are ignored.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.List;

final class LocationInfoManagerImpl$SafetyLocationToRemoveCallback implements LocationInfoManager$LocationInfoCallback {

    private LocationInfoManagerImpl$SafetyLocationToRemoveCallback() {
    }

    LocationInfoManagerImpl$SafetyLocationToRemoveCallback(byte unused) {
        this();
    }

    @Override
    public final void onLocation(int requestId, List<SigLocation2> sigLocations) {
        // Nothing is deleted when the lookup returned no locations.
        if (!ComparisonUtil.collectionIsEmpty(sigLocations)) {
            SigLocation2 toRemove = (SigLocation2) sigLocations.get(0).copy();
            if (Log.debugEnabled) {
                new StringBuilder("Found safety location to remove with handle: ").append(toRemove.getHandle());
            }
            toRemove.delete();
        }
    }

}
