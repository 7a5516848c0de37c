/*
 * Delayed task that clears the manager's pending flag and, unless the manager is closed,
 * immediately issues the next current-location request.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navui.api.util.Log;

class LocationManagerImpl$2 implements Runnable {

    final LocationManagerImpl manager;

    LocationManagerImpl$2(LocationManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (Log.entryEnabled) {
        }
        // The flag must be cleared first, because requestCurrentLocation does nothing while a
        // request is pending.
        manager.locationRequestPending = false;
        if (!manager.closed.get()) {
            manager.requestCurrentLocation();
        }
    }
}
