package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationRenameListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tells the listener whether a location was renamed. The renamed location, when there is one, is
 * a copy owned by the notification and released after the listener returns.
 */
final class SigLocationStorageTask$LocationRenamedNotification implements Runnable {

    private final boolean success;

    private final Location2 location;

    private final LocationStorageTask$LocationRenameListener listener;

    private final AtomicBoolean released;

    SigLocationStorageTask$LocationRenamedNotification(final boolean success, final Location2 location,
            final LocationStorageTask$LocationRenameListener listener, final AtomicBoolean released) {
        this.success = success;
        this.location = location;
        this.listener = listener;
        this.released = released;
    }

    @Override
    public void run() {
        if (!released.get()) {
            listener.onLocationRenamed(success, location);
        }
        if (location != null) {
            location.release();
        }
    }
}
