/*
 * Queued delivery of one installation progress value for a region to a single installation
 * listener. The region and the int are passed to onMapUpdateInstallationProgress exactly as
 * captured.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateInstallationProgressNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateInstallationProgressListener> {
    private final MapManagementTask.MapUpdateInstallationProgressListener listener;
    private final MapRegion region;
    private final int progress;
    SigMapManagementTask$MapUpdateInstallationProgressNotification(MapManagementTask.MapUpdateInstallationProgressListener listener,
            MapRegion region, int progress, ListenerSet<MapManagementTask.MapUpdateInstallationProgressListener> listenerSet) {
        // Receives the set and the listener for cancellation by listener.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        // The region may be null, as the caller's logging allows, and it is stored as is.
        this.progress = progress;
    }

    @Override
    public final void doRun() {
        // Region first, then progress.
        listener.onMapUpdateInstallationProgress(region, progress);
    }
}
