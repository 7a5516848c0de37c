/*
 * Bundles the outcome of one catalog request into a single value that can pass between callback
 * chain stages. The getters return the stored maps themselves, so entries a later stage puts into
 * getUpdates() are visible to every holder.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

import java.util.Map;

final class MapUpdateHandler$CatalogQueryResults {

    private final Map<Integer, SigMapUpdateInfo> updatesById;

    /**
     * Null when the producing stage has no extra list, as with FetchedUpdatesQuery.
     */
    private final Map<Integer, SigMapUpdateInfo> extraUpdatesById;

    private final MapManagementTask$MapUpdateError error;

    MapUpdateHandler$CatalogQueryResults(final Map<Integer, SigMapUpdateInfo> updates,
            final Map<Integer, SigMapUpdateInfo> extraUpdates, final MapManagementTask$MapUpdateError resultError) {
        this.updatesById = updates;
        this.extraUpdatesById = extraUpdates;
        this.error = resultError;
    }

    final Map<Integer, SigMapUpdateInfo> getUpdates() {
        return this.updatesById;
    }

    final Map<Integer, SigMapUpdateInfo> getExtraUpdates() {
        return this.extraUpdatesById;
    }

    final MapManagementTask$MapUpdateError getError() {
        return this.error;
    }
}
