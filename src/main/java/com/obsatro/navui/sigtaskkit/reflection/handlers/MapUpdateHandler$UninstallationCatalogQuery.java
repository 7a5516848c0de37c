package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/** Gets the uninstall catalog of update infos. */
final class MapUpdateHandler$UninstallationCatalogQuery extends CallbackChainStage
    implements MapUpdateHandler$UpdateCatalogQueryCallback {
    /** Latest versions of (uninstallable) updates. */
    private final Map<Integer, SigMapUpdateInfo> results = new HashMap<Integer, SigMapUpdateInfo>();
    /** The regions to check updates for. */
    private final List<SigMapRegion> regions;
    /** If we already retried. */
    private boolean retried;
    /** The MapUpdateHandler module. */
    final MapUpdateHandler handler;

    /**
     * Construct stage.
     * @param handler module we belong to.
     * @param regions the regions to check updates for.
     */
    MapUpdateHandler$UninstallationCatalogQuery(final MapUpdateHandler handler, final List<SigMapRegion> regions) {
        this.handler = handler;
        this.regions = regions;
    }

    @Override
    protected void run() {
        // The first request passes (short) 2 and the retry passes (short) 1.
        handler.requestCatalog(this, (short) 2, regions, MapUpdateHandler$CatalogTypeToGet.UNINSTALL_CATALOG);
    }

    @Override
    protected void cancel() {
    }

    @Override
    protected boolean shouldProceed(final Object previousResults) {
        // This stage always proceeds, whatever the previous stage produced.
        return true;
    }

    @Override
    public void onResults(final iMapUpdate$TiMapUpdatePackage[] updatePackages, final short error) {
        // The catalog is retried only once, and only when the request failed and no packages came
        // back. A failure that still carries packages is passed on unchanged.
        if (!MapManagementTask$MapUpdateError.SUCCESS.equals(MapUpdateHandler.toMapUpdateError(error)) && updatePackages.length == 0 && !retried) {
            /* Retry just once. */
            handler.requestCatalog(this, (short) 1, regions, MapUpdateHandler$CatalogTypeToGet.UNINSTALL_CATALOG);
            retried = true;
        } else {
            /* Receive results. */
            MapUpdateHandler.fillUpdateInfos(updatePackages, results, MapUpdateInfo.MapUpdateStatus.AVAILABLE, MapUpdateHandler$CatalogTypeToGet.LATEST_VERSION_CATALOG);
            // The error is forwarded along with the results, so the next stage still sees a
            // failure when the retry also returns nothing.
            proceed(results, MapUpdateHandler.toMapUpdateError(error));
        }
    }
}
