/*
 * Walks the updates from a catalog query one at a time, fetching each package's details from the
 * handler and reporting the refreshed list after every reply. On its first call, run takes the
 * CatalogQueryResults from the previous stage and queues its updates. requestNextPackageInfo sends
 * one request. updatePackageInfoReceived writes the answer into the shared updates map, calls the
 * listener, then asks for the next package. The chain proceeds once the queue is empty.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateListListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.sigtaskkit.utils.CallbackChainStage;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

class MapUpdateHandler$GetPackageInfoQuery extends CallbackChainStage implements
        MapUpdateHandler$UpdatePackageInfoCallback {

    MapUpdateHandler$GetPackageInfoQuery(final MapUpdateHandler handler,
            final MapUpdateInternals$MapUpdateListListener updateListListener, final List<SigMapRegion> mapRegions) {
        super();
        this.handler = handler;
        listener = updateListListener;
        this.regions = mapRegions;
    }

    @Override
    protected final boolean shouldProceed(final Object value) {
        return true;
    }

    @Override
    protected void run() {
        // The check on results stops a repeated run from rebuilding the queue. The LinkedList
        // copies the map's values, so later puts into the map do not change what is queued.
        if (results == null) {
            results = (MapUpdateHandler$CatalogQueryResults) getValue();
            pendingUpdates = new LinkedList<SigMapUpdateInfo>(results.getUpdates().values());
        }
        requestNextPackageInfo();
    }

    private void requestNextPackageInfo() {
        if (!pendingUpdates.isEmpty()) {
            final SigMapUpdateInfo updateInfo = pendingUpdates.remove();
            MapUpdateHandler.requestUpdatePackageInfo(this.handler,
                    updateInfo.getUpdatePackageId(), this);
        } else {
            // With an empty map the stage proceeds at once and the listener is never called.
            proceed(null,
                    Boolean.valueOf(true));
        }
    }

    @Override
    protected void cancel() {
    }

    @Override
    public void updatePackageInfoReceived(final iMapUpdate$TiMapUpdatePackage retrievedPackage,
            final short error) {
        final MapManagementTask$MapUpdateError mapError = MapUpdateHandler.toMapUpdateError(error);
        final Map<Integer, SigMapUpdateInfo> updates = results.getUpdates();
        if (mapError == MapManagementTask$MapUpdateError.SUCCESS) {
            // A failed reply leaves the map untouched, but the listener is still called with the
            // error. Example: three queued updates give three requests in sequence, three listener
            // calls, then one proceed.
            updates.put(retrievedPackage.coverage.regionId, MapUpdateHandler.toUpdateInfoByPackageState(retrievedPackage));
        }
        listener.onMapUpdateList(this.regions, updates, results.getExtraUpdates(),
                mapError);

        if (pendingUpdates.isEmpty()) {
            proceed(null,
                    Boolean.valueOf(true));
        } else {
            requestNextPackageInfo();
        }

    }

    private final MapUpdateInternals$MapUpdateListListener listener;

    private MapUpdateHandler$CatalogQueryResults results;

    private Queue<SigMapUpdateInfo> pendingUpdates;

    private List<SigMapRegion> regions;

    final MapUpdateHandler handler;
}
