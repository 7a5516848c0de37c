/*
 * Listener that deletes from storage every location it is handed in a retrieval; add results are
 * ignored.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.List;

/**
 * Removes every retrieved location from storage.
 */
final class SigLocationStorageTask$LocationReleaser implements LocationStorageTask$LocationListener {

    @Override
    public void onLocationAdded(final boolean success, final Location2 location) {
        // Only retrieved locations are handled.
    }

    @Override
    public void onLocationsRetrieved(final List<Location2> locations) {
        // An empty list deletes nothing; each location is deleted in list order.
        for (final Location2 location : locations) {
            location.delete();
        }
    }
}
