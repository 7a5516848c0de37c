/*
 * Finishes one geocoding request once the results have been posted back. If the callback is still
 * registered, it is removed, the collected locations go to the client, and then they are released.
 */
package com.obsatro.navui.sigtaskkit;

class SigGeoCoderTask$AddressInfoCallback$ReleaseRunnable implements Runnable {
    final SigGeoCoderTask$AddressInfoCallback callback;

    SigGeoCoderTask$AddressInfoCallback$ReleaseRunnable(SigGeoCoderTask$AddressInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // and cleanup the locations
        if (callback.task.callbacks.containsListener(callback)) {
            callback.task.callbacks.removeListener(callback);
            callback.listener.onLocationsRetrieved(callback.locations);
            callback.releaseLocations();
        }
    }
}
