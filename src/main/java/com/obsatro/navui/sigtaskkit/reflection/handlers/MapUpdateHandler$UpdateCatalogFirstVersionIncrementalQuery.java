package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateListListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the first-version catalog, then the info of each package with a non-zero version, and reports all
 * infos to the given MapUpdateInternals$MapUpdateListListener once they have arrived.
 */
final class MapUpdateHandler$UpdateCatalogFirstVersionIncrementalQuery implements MapUpdateHandler$UpdateCatalogQueryCallback,
        MapUpdateHandler$UpdatePackageInfoCallback {
    /** The MapUpdateHandler module. */
    final MapUpdateHandler handler;
    /** Listener to notify of results. */
    private final MapUpdateInternals$MapUpdateListListener listener;
    /** The regions to check updates for. */
    private final List<SigMapRegion> regions;
    /** Nr of packages actually expected to be delivered. */
    private int expectedCount;
    /** Nr of results received so far. */
    private int receivedCount;
    /** Update infos (so far). */
    private final Map<Integer, SigMapUpdateInfo> infoByRegion;

    /**
     * Construct query.
     * @param handler module we belong to.
     * @param listener listener to notify of results.
     * @param regions the regions to check updates for.
     */
    MapUpdateHandler$UpdateCatalogFirstVersionIncrementalQuery(final MapUpdateHandler handler, final MapUpdateInternals$MapUpdateListListener listener,
            final List<SigMapRegion> regions) {
        this.handler = handler;
        infoByRegion = new HashMap<Integer, SigMapUpdateInfo>();
        this.listener = listener;
        this.regions = regions;
    }

    /** Start the request. */
    public void start() {
        // The reply count is reset here, so a restart counts fresh replies against the newly
        // computed expected count.
        receivedCount = 0;
        handler.requestCatalog(this, (short) 2, regions, MapUpdateHandler$CatalogTypeToGet.FIRST_VERSION_CATALOG);
    }

    @Override
    public void onResults(final iMapUpdate$TiMapUpdatePackage[] updatePackages, final short error) {
        // expectedCount is computed under the handler lock while the info requests are issued.
        final boolean nothingRequested;
        synchronized (handler.lock) {
            // With a non-zero error no package info is requested, and expectedCount stays 0.
            expectedCount = 0;
            if (error == 0) {
                /* Only request info for packages with a non-zero version. */
                for (final iMapUpdate$TiMapUpdatePackage tmup : updatePackages) {
                    // Version 0 packages are neither requested nor counted. For example, versions
                    // 5, 0 and 7 give expectedCount 2.
                    if (tmup.version != 0) {
                        expectedCount++;
                        handler.requestPackageInfo(tmup.id, this);
                    }
                }
            }
            nothingRequested = expectedCount == 0;
        }
        // No reply will arrive when nothing was requested, so the listener is notified here.
        if (nothingRequested) {
            listener.onMapUpdateList(regions, infoByRegion, null, null);
        }
    }

    @Override
    public void updatePackageInfoReceived(final iMapUpdate$TiMapUpdatePackage tmup, final short error) {
        // Every reply counts toward completion, whatever its error code and even when it is
        // skipped below for lacking a region id.
        ++receivedCount;
        /* Packages without a region id are skipped. */
        if (tmup.coverage.regionId != null) {
            final int regionId = tmup.coverage.regionId;
            // Infos are keyed by region id, so a later package for the same region replaces the
            // earlier one.
            infoByRegion.put(regionId, MapUpdateHandler.createUpdateInfo(tmup));
        }
        // The listener is called with null previous info and a null error once the replies catch
        // up with the expected count.
        if (receivedCount >= expectedCount) {
            listener.onMapUpdateList(regions, infoByRegion, null, null);
        }
    }

}
