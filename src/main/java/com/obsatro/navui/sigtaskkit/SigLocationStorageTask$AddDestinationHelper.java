/*
 * Holds everything needed to add one location to a folder, and sends the add only when execute is
 * called. The constructor reads the store handle and detailed data from the given location, which
 * must be a SigLocation2, or the cast throws. It also wraps the caller's callback in a
 * LocationAddedCallbackHelper, so every add made through this class triggers the duplicate cleanup
 * before the caller is told of the result.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationAddedCallback;
import com.obsatro.navui.taskkit.Location2;

import java.util.List;
import java.util.Map;

/**
 * Adds a single location to a folder; duplicates are cleaned up once it has been added.
 */
final class SigLocationStorageTask$AddDestinationHelper {

    private final long handle;

    private final String folder;

    private final List<String> tags;

    private final boolean marked;

    private final Map<String, String> detailedData;

    /**
     * Display name used both for the stored entry and for finding duplicates of it afterwards.
     */
    final String name;

    private final LocationInfoManager$LocationAddedCallback callback;

    final SigLocationStorageTask task;

    SigLocationStorageTask$AddDestinationHelper(final SigLocationStorageTask task, final Location2 loc, String name, String folder, LocationInfoManager$LocationAddedCallback givenCallback) {
        this.task = task;
        handle = ((SigLocation2) loc).getHandle();
        this.name = name;
        this.folder = folder;
        // Tags and the marked flag are fixed to null and false, so every add from this helper is
        // unmarked and untagged.
        this.tags = null;
        this.marked = false;
        this.detailedData = loc.getDetailedData();

        // Passing `this` gives the wrapper access to name and task, and the wrapper takes its own
        // copy of loc.
        this.callback = new SigLocationStorageTask$AddDestinationHelper$LocationAddedCallbackHelper(this, loc, folder, givenCallback);
    }

    final void execute() {
        // Uses the handle captured at construction rather than the Location2 object, so the caller
        // may let go of loc after constructing this helper.
        task.locationInfoManager.addLocation(handle, folder, name, tags, marked, callback, 0, detailedData);
    }
}
