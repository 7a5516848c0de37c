package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationPopulatedListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands the populated location to the listener, which then owns it; when the task was released in
 * the meantime the location is released instead.
 */
final class SigLocationStorageTask$LocationPopulatedNotification implements Runnable {

    private final Location2 location;

    private final LocationStorageTask$LocationPopulatedListener listener;

    private final AtomicBoolean released;

    SigLocationStorageTask$LocationPopulatedNotification(final Location2 location,
            final LocationStorageTask$LocationPopulatedListener listener, final AtomicBoolean released) {
        this.location = location;
        this.listener = listener;
        this.released = released;
    }

    @Override
    public void run() {
        if (!released.get()) {
            listener.onLocationPopulate(location);
        } else if (location != null) {
            location.release();
        }
    }
}
