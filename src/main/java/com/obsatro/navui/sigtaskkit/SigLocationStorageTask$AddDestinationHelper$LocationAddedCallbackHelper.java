/*
 * Wraps the callback for one recent-destination add so that, once the store reports the add, the
 * same folder is queried for entries that duplicate the new one, and extras are deleted. The
 * location copy taken at construction is released on the first add result. Then a folder query is
 * issued through GetLocationHelper, and the caller's callback is forwarded the same request id and
 * handle. The forwarding happens right after the query is issued, so the duplicate cleanup can
 * still be running when the caller hears about the add.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationAddedCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.taskkit.Location2;

import java.util.List;

final class SigLocationStorageTask$AddDestinationHelper$LocationAddedCallbackHelper implements LocationInfoManager$LocationAddedCallback {

    /**
     * Owning add helper, read for the entry name and for the task whose LocationInfoManager runs
     * the duplicate query.
     */
    final SigLocationStorageTask$AddDestinationHelper helper;

    /**
     * Caller's callback, forwarded the raw add result unchanged.
     */
    private final LocationInfoManager$LocationAddedCallback callback;

    /**
     * Private copy of the added location, owned by this object and released in onLocationAdded.
     */
    private final Location2 location;

    private final String folder;

    /**
     * Always null here, so getDuplicateLocations is called with null tags.
     */
    private final List<String> tags = null;

    SigLocationStorageTask$AddDestinationHelper$LocationAddedCallbackHelper(SigLocationStorageTask$AddDestinationHelper helper, final Location2 loc, String folder, LocationInfoManager$LocationAddedCallback givenCallback) {
        this.helper = helper;
        this.location = loc.copy();
        this.callback = givenCallback;
        this.folder = folder;
    }

    @Override
    public final void onLocationAdded(int rid, Long handle) {

        // the copy is no longer needed
        location.release();

        LocationInfoManager$LocationInfoCallback callback = new LocationInfoManager$LocationInfoCallback() {

            @Override
            public void onLocation(int rid, List<SigLocation2> fetchedLocations) {
                // Example: if the folder query returns 6 entries and 2 of them duplicate
                // helper.name, duplicates has size 2 and both go to deleteDuplicatesForLocation.
                // If only 1 matches, nothing is deleted.
                List<SigLocation2> duplicates = LocationUtils.getDuplicateLocations(fetchedLocations, helper.name, tags);
                if (duplicates.size() > 1) {
                    LocationUtils.deleteDuplicatesForLocation(duplicates, helper.name);
                }
                // The duplicate list is released whether or not a delete ran.
                LocationUtils.releaseLocations(duplicates);

            }
        };

        // look for duplicates of the added location in its folder
        SigLocationStorageTask$GetLocationHelper getLocations = new SigLocationStorageTask$GetLocationHelper(folder, callback);
        // go ahead and query for duplicates ...
        getLocations.query(helper.task.locationInfoManager);

        // Runs whether or not the add succeeded, and the handle may be null.
        this.callback.onLocationAdded(rid, handle);
    }
}
