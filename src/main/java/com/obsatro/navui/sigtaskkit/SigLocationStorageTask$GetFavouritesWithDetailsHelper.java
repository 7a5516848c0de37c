/*
 * Holds a callback and later asks LocationInfoManager for the favourites with their detailed data,
 * which are delivered to that callback. The request is sent only when query is called.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;

final class SigLocationStorageTask$GetFavouritesWithDetailsHelper {

    private final LocationInfoManager$LocationInfoCallback callback;

    SigLocationStorageTask$GetFavouritesWithDetailsHelper(LocationInfoManager$LocationInfoCallback callback) {
        this.callback = callback;
    }

    final void query(LocationInfoManager locationInfoManager) {
        locationInfoManager.getFavouritesWithDetailedData(callback, 0);
    }
}
