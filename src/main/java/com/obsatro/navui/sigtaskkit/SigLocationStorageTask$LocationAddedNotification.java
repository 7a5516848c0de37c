package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tells the listener whether a location was added. The location, when there is one, is a copy
 * owned by the notification and released after the listener returns.
 */
final class SigLocationStorageTask$LocationAddedNotification implements Runnable {

    private final boolean success;

    private final Location2 location;

    private final LocationStorageTask$LocationListener listener;

    private final AtomicBoolean released;

    SigLocationStorageTask$LocationAddedNotification(final boolean success, final Location2 location,
            final LocationStorageTask$LocationListener listener, final AtomicBoolean released) {
        this.success = success;
        this.location = location;
        this.listener = listener;
        this.released = released;
    }

    @Override
    public void run() {
        if (!released.get()) {
            listener.onLocationAdded(success, location);
        }
        if (location != null) {
            location.release();
        }
    }
}
