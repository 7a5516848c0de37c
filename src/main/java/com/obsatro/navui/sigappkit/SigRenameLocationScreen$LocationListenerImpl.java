/*
 * Receives location-storage callbacks for a rename screen and keeps that screen's list of existing
 * locations current. When a non-null list arrives, it releases the list the screen held before,
 * stores the result of LocationUtils.copyLocationList in the screen, and calls the screen's
 * cancelPendingTasks. That call sets the input mode when the typed name matches the location's
 * current name, and otherwise hands off to the base screen. Added-location callbacks are ignored.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Location listener which listens locations retrieved event and decides
 * whether user input can be accepted or not
 */
class SigRenameLocationScreen$LocationListenerImpl implements LocationStorageTask$LocationListener {
    final SigRenameLocationScreen screen;

    private SigRenameLocationScreen$LocationListenerImpl(SigRenameLocationScreen sigRenameLocationScreen) {
        this.screen = sigRenameLocationScreen;
    }

    /**
     * The byte argument only tells this package-visible constructor apart from the private one;
     * its value is never read.
     */
    SigRenameLocationScreen$LocationListenerImpl(SigRenameLocationScreen sigRenameLocationScreen, byte ignored) {
        this(sigRenameLocationScreen);
    }

    @Override
    public void onLocationAdded(boolean success, Location2 location2) {
    }

    @Override
    public void onLocationsRetrieved(List<Location2> list) {
        if (Log.entryEnabled) {
            new StringBuilder("onLocationsRetrieved(").append(list == null ? -1 : list.size()).append(")");
        }
        // A null list leaves the stored locations and the input state as they were.
        if (list != null) {
            // The old list is released before the field is overwritten, because once the reference
            // is replaced it can no longer be released here.
            if (this.screen.existingLocations != null) {
                LocationUtils.releaseLocations(this.screen.existingLocations);
            }
            this.screen.existingLocations = LocationUtils.copyLocationList(list);
            // The duplicate-name check now has fresh names, so the input state is refreshed for
            // the name currently typed.
            this.screen.cancelPendingTasks();
        }
    }
}
