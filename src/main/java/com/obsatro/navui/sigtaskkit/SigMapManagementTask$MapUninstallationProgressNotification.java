/*
 * Queued delivery of one uninstallation progress value for a region to a single listener. The int
 * is passed to onMapUninstallationProgress exactly as the manager reported it.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUninstallationProgressNotification extends ListenerSet$Callback<MapManagementTask.MapUninstallationProgressListener> {
    private final MapManagementTask.MapUninstallationProgressListener listener;
    private final MapRegion region;
    private final int progress;
    SigMapManagementTask$MapUninstallationProgressNotification(MapManagementTask.MapUninstallationProgressListener listener, MapRegion region,
            int progress, ListenerSet<MapManagementTask.MapUninstallationProgressListener> listenerSet) {
        // Receives the set and the listener for cancellation by listener.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        // The value is stored without clamping, so 120 would arrive as 120.
        this.progress = progress;
    }

    @Override
    public final void doRun() {
        // Arguments go in region-then-progress order.
        listener.onMapUninstallationProgress(region, progress);
    }
}
