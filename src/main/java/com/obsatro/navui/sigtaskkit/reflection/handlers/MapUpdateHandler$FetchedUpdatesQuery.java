/*
 * First stage of a callback chain: asks the handler for the catalog of versions higher than the
 * current one for the given regions. It turns the reply into a CatalogQueryResults value for the
 * next stage. run sends the request with this object as the callback. onResults converts the
 * packages into updatesById, marking each one DOWNLOADED, and proceeds with the results and the
 * mapped error.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

final class MapUpdateHandler$FetchedUpdatesQuery extends CallbackChainStage
        implements MapUpdateHandler$UpdateCatalogQueryCallback {

    MapUpdateHandler$FetchedUpdatesQuery(final MapUpdateHandler handler, final List<SigMapRegion> mapRegions) {
        super();
        this.handler = handler;
        this.updatesById = new HashMap<Integer, SigMapUpdateInfo>();
        this.regions = mapRegions;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return true;
    }

    @Override
    protected final void run() {
        MapUpdateHandler.requestCatalog(this.handler, this, (short) 1, this.regions,
                MapUpdateHandler$CatalogTypeToGet.HIGHER_THAN_CURRENT_VERSION_CATALOG);
    }

    @Override
    protected final void cancel() {
    }

    @Override
    public void onResults(final iMapUpdate$TiMapUpdatePackage[] updates, final short error) {
        MapUpdateHandler.convertUpdatePackages(updates, this.updatesById, MapUpdateInfo.MapUpdateStatus.DOWNLOADED,
                MapUpdateHandler$CatalogTypeToGet.HIGHER_THAN_CURRENT_VERSION_CATALOG);
        // Extras are null here. The same updatesById map goes into the results, so a later stage
        // that writes through getUpdates() changes this map.
        proceed(new MapUpdateHandler$CatalogQueryResults(this.updatesById, null,
                MapUpdateHandler.toMapUpdateError(error)), MapUpdateHandler.toMapUpdateError(error));
    }

    final MapUpdateHandler handler;

    private final Map<Integer, SigMapUpdateInfo> updatesById;

    private final List<SigMapRegion> regions;
}
