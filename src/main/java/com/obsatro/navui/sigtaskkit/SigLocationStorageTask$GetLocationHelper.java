package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;

/**
 * Keeps the folder to query and the callback for the answer, so the query can be issued later.
 */
final class SigLocationStorageTask$GetLocationHelper {

    private final String folder;

    private final LocationInfoManager$LocationInfoCallback callback;

    SigLocationStorageTask$GetLocationHelper(final String folder, final LocationInfoManager$LocationInfoCallback callback) {
        this.folder = folder;
        this.callback = callback;
    }

    final void query(final LocationInfoManager locationInfoManager) {
        locationInfoManager.getLocationsByFolder(folder, callback, 0);
    }
}
