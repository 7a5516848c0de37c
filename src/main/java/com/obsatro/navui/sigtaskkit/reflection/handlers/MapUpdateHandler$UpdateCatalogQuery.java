package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateListListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/** Request a catalog of available updates, and report the results to the listener and the next stage. */
final class MapUpdateHandler$UpdateCatalogQuery extends CallbackChainStage<Map<Integer, SigMapUpdateInfo>, MapUpdateHandler$CatalogQueryResults, Object>
    implements MapUpdateHandler$UpdateCatalogQueryCallback {
    /** All results so far. */
    private final Map<Integer, SigMapUpdateInfo> results = new HashMap<Integer, SigMapUpdateInfo>();
    /** The regions to check updates for. */
    private final List<SigMapRegion> regions;
    /** Listener to notify of results. */
    private final MapUpdateInternals$MapUpdateListListener listener;
    /** The MapUpdateHandler module. */
    final MapUpdateHandler handler;
    /** The previous results given as input. */
    private Map<Integer, SigMapUpdateInfo> previousInfo;

    /**
     * Construct query.
     * @param handler module we belong to.
     * @param listener listener to notify of results.
     * @param regions the regions to check updates for.
     */
    MapUpdateHandler$UpdateCatalogQuery(final MapUpdateHandler handler, final MapUpdateInternals$MapUpdateListListener listener, final List<SigMapRegion> regions) {
        this.handler = handler;
        this.listener = listener;
        this.regions = regions;
    }

    @Override
    protected void run() {
        // The previous stage's value is kept so that both the listener and the next stage receive
        // it next to the new results.
        previousInfo = getValue();
        handler.requestCatalog(this, (short) 2, regions, MapUpdateHandler$CatalogTypeToGet.LATEST_VERSION_CATALOG);
    }

    @Override
    protected void cancel() {
    }

    @Override
    protected boolean shouldProceed(final Object previousResults) {
        // This stage always proceeds, whatever the previous stage produced.
        return true;
    }

    /* overrides MapUpdateHandler$UpdateCatalogQueryCallback */
    @Override
    public void onResults(final iMapUpdate$TiMapUpdatePackage[] updatePackages, final short error) {
        // Infos are filled with status UNKNOWN, and the listener is told before the next stage
        // starts.
        MapUpdateHandler.fillUpdateInfos(updatePackages, results, MapUpdateInfo.MapUpdateStatus.UNKNOWN, MapUpdateHandler$CatalogTypeToGet.LATEST_VERSION_CATALOG);
        // The same results map goes to the listener and to the next stage.
        listener.onMapUpdateList(regions, results, previousInfo, MapUpdateHandler.toMapUpdateError(error));
        // The error is carried inside the results and also passed to proceed, so the next stage
        // runs even after a failed request.
        proceed(new MapUpdateHandler$CatalogQueryResults(results, previousInfo, MapUpdateHandler.toMapUpdateError(error)),
                MapUpdateHandler.toMapUpdateError(error));
    }
}
