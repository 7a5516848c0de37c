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
 * This callback is part of the getCurrentLocation call in the SigLocationStorageTask.
 */
class SigLocationStorageTask$CurrentLocationLookup implements LocationInfoManager$LocationInfoManagerCallback, Runnable {

    /**
     * Fetches the current location and delivers copies to the listener on the context's posting
     * path.
     */
    private final SigTaskContext context;

    private final LocationStorageTask$LocationListener listener;

    private final List<Location2> results = new ArrayList<Location2>();

    private final AtomicBoolean released;

    /**
     * @param context The task context in which this location callback was initiated
     * @param listener The listener for the location retrieval operation
     * @param released The releasing check that is toggled when the current spawning task was released
     */
    SigLocationStorageTask$CurrentLocationLookup(SigTaskContext context, LocationStorageTask$LocationListener listener, AtomicBoolean released) {
        this.context = context;
        this.listener = listener;
        this.released = released;
    }

    @Override
    public void run() {
        // The copies are released after the listener returns, so a listener must copy anything it
        // keeps. The release also happens when the task was released.
        if (!released.get()) {
            listener.onLocationsRetrieved(results);
        }
        LocationUtils.releaseLocations(results);
        results.clear();
    }

    @Override
    public void onLocation(List<SigLocation2> locations) {

        // If the task was released, nothing is copied and nothing is posted.
        if (!released.get()) {
            for (SigLocation2 location : locations) {
                // keep copies of the retrieved locations
                results.add(location.copy());
            }

            context.getSystemAdaptation().postRunnable(this);
        }
    }
}
