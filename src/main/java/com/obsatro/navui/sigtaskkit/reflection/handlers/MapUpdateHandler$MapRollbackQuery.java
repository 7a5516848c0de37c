package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateListListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Map rollback work: queries the first versions of the given regions, then downloads and installs them.
 */
final class MapUpdateHandler$MapRollbackQuery extends MapUpdateHandler$CombinedDownloadAndInstallQuery implements MapUpdateInternals$MapUpdateListListener {

    /** The MapUpdateHandler module. */
    final MapUpdateHandler handler;
    /** Listener to notify of rollback progress and completion. */
    private final MapManagementTask$MapRollbackListener listener;
    /** The regions to check updates for. */
    private final List<SigMapRegion> regions;
    /** Query for the first versions of the regions. */
    private MapUpdateHandler$UpdateCatalogFirstVersionIncrementalQuery incrementalQuery;

    /**
     * Construct query.
     * @param handler module we belong to.
     * @param listener listener to notify of rollback progress and completion.
     * @param regions the regions to check updates for.
     */
    MapUpdateHandler$MapRollbackQuery(final MapUpdateHandler handler, final MapManagementTask$MapRollbackListener listener, final List<SigMapRegion> regions) {
        super(handler, (byte) 0);
        this.handler = handler;
        this.listener = listener;
        this.regions = regions;
    }

    @Override
    public void start() {
        // The incremental query reports back through onMapUpdateList on this object, which is
        // where downloading starts.
        incrementalQuery = new MapUpdateHandler$UpdateCatalogFirstVersionIncrementalQuery(handler, this, regions);
        incrementalQuery.start();
    }

    /** Receives the first versions and starts downloading and installing them. */
    @Override
    public void onMapUpdateList(final List<SigMapRegion> checkedRegions, final Map<Integer, SigMapUpdateInfo> updates, final Map<Integer, SigMapUpdateInfo> previousUpdateInfo,
            final MapManagementTask$MapUpdateError error) {
        // With null updates nothing is added, and only what allUpdates already holds is
        // downloaded.
        if (updates != null) {
            allUpdates.addAll(updates.values());
        }

        if (Log.messageSequenceChartEnabled) {
            for (final SigMapUpdateInfo info : allUpdates) {
                new StringBuilder("MapRollbackQuery: Got old version: ").append(info.toString());
            }
        }

        // This object also receives the download and install callbacks, so onJobsFinished counts
        // against this same list.
        handler.downloadMapUpdatePackages(allUpdates, this);
    }

    @Override
    public void onMapUpdateListRetrievalFinished() {
    }

    @Override
    protected void onJobsFinished() {
        // Completion is reported once the finished installs reach the update count; with an empty
        // list this is already true at the first call.
        if (installsFinished >= allUpdates.size()) {
            listener.onRollbackCompleted(installsFinished, allUpdates.size());
        } else {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("MapRollbackQuery: rollback ").append(installsFinished).append(" / ").append(allUpdates.size()).append(" done!");
            }
            // Below that count only progress is reported, e.g. 2 of 5 finished installs gives
            // onRollbackProgress(2, 5).
            listener.onRollbackProgress(installsFinished, allUpdates.size());
        }
    }
}
