/*
 * Receives the locations the manager finds for a coordinate, copies them and posts itself to the
 * adaptation thread, where the listener gets the copies and they are then released. The shared
 * released flag is checked at both steps: once the task is released nothing is copied or posted,
 * and copies already made are released without calling the listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands copies of the locations found at a coordinate to the listener on the posting thread, and
 * releases them after the listener returns.
 */
final class SigLocationStorageTask$LocationByCoordinateLookup implements LocationInfoManager$LocationInfoManagerCallback, Runnable {

    private final SigTaskContext context;

    private final LocationStorageTask$LocationListener listener;

    private final AtomicBoolean released;

    /**
     * Holds the copies between onLocation and run; cleared after each delivery, so the listener
     * must not keep the locations past its call.
     */
    private final List<Location2> results = new ArrayList<Location2>();

    SigLocationStorageTask$LocationByCoordinateLookup(final SigTaskContext context,
            final LocationStorageTask$LocationListener listener, final AtomicBoolean released) {
        this.context = context;
        this.listener = listener;
        this.released = released;
    }

    @Override
    public void onLocation(final List<SigLocation2> locations) {
        if (!released.get()) {
            for (final SigLocation2 location : locations) {
                results.add(location.copy());
            }
            context.getSystemAdaptation().postRunnable(this);
        }
    }

    @Override
    public void run() {
        if (!released.get()) {
            listener.onLocationsRetrieved(results);
        }
        LocationUtils.releaseLocations(results);
        results.clear();
    }
}
