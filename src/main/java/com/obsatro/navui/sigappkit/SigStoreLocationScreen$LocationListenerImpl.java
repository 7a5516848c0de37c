/*
 * Receives callbacks from location storage for a store-location screen. Only retrieval results are
 * acted on. Each non-null list is copied into the screen's existingLocations, and then the
 * screen's pending tasks are cancelled.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

class SigStoreLocationScreen$LocationListenerImpl implements LocationStorageTask$LocationListener {

    /**
     * Screen whose existingLocations field is replaced on each retrieval; it is set once in the
     * constructor.
     */
    final SigStoreLocationScreen            screen;

    /**
     *
     * @param screen the enclosing screen
     */
    SigStoreLocationScreen$LocationListenerImpl(final SigStoreLocationScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onLocationAdded(boolean added, Location2 location) {
        // nothing to do
    }

    @Override
    public void onLocationsRetrieved(final List<Location2> locations) {
        if (Log.entryEnabled) {
            final StringBuilder sb = new StringBuilder("... onLocationsRetrieved(");
            sb.append(locations == null ? -1 : locations.size());
            sb.append(")");
        }

        // keep a copy of the retrieved locations
        if (locations != null) {
            // A copy is kept instead of the given list; the screen later releases and clears this
            // copy in onDestroyView. A null list leaves the previous copy in place.
            screen.existingLocations = LocationUtils.copyLocationList(locations);
            screen.cancelPendingTasks();
        }
    }

}
