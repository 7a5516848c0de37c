/*
 * Hands each location lookup result, with its request id, to the owning LocationInfoManagerImpl
 * through access$2100.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;

final class LocationInfoManagerImpl$SigLocationInfoCallback implements LocationInfoManager$LocationInfoCallback {

    final LocationInfoManagerImpl locationInfoManagerImpl;

    private LocationInfoManagerImpl$SigLocationInfoCallback(LocationInfoManagerImpl locationInfoManagerImpl) {
        this.locationInfoManagerImpl = locationInfoManagerImpl;
    }

    LocationInfoManagerImpl$SigLocationInfoCallback(LocationInfoManagerImpl locationInfoManagerImpl, byte unused) {
        this(locationInfoManagerImpl);
    }

    /**
     * The method is synchronized on this callback, so results that arrive on several threads reach
     * the manager one at a time.
     */
    @Override
    public final synchronized void onLocation(int requestId, List<SigLocation2> sigLocations) {
        LocationInfoManagerImpl.access$2100(locationInfoManagerImpl, requestId, sigLocations);
    }

}
