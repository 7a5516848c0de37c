package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands the retrieved locations to the listener; they are copies owned by the notification and
 * released after the listener returns, also when the task was released.
 */
final class SigLocationStorageTask$LocationNotification implements Runnable {

    private final List<Location2> locations;

    private final LocationStorageTask$LocationListener listener;

    private final AtomicBoolean released;

    SigLocationStorageTask$LocationNotification(final List<Location2> locations,
            final LocationStorageTask$LocationListener listener, final AtomicBoolean released) {
        this.locations = locations;
        this.listener = listener;
        this.released = released;
    }

    @Override
    public void run() {
        if (!released.get()) {
            listener.onLocationsRetrieved(locations);
        }
        LocationUtils.releaseLocations(locations);
    }
}
