/*
 * Queued delivery of one finished uninstallation to one uninstallation listener. The region is
 * captured at construction and passed to onMapUninstallationComplete when the callback runs.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUninstallationCompletedNotification extends ListenerSet$Callback<MapManagementTask.MapUninstallationProgressListener> {
    private final MapManagementTask.MapUninstallationProgressListener listener;
    private final MapRegion region;
    SigMapManagementTask$MapUninstallationCompletedNotification(MapManagementTask.MapUninstallationProgressListener listener, MapRegion region,
            ListenerSet<MapManagementTask.MapUninstallationProgressListener> listenerSet) {
        // Receives the set and the listener, so removeMapUninstallationProgressListener can cancel
        // pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
    }

    @Override
    public final void doRun() {
        // Only the region is delivered; no error or progress goes with it.
        listener.onMapUninstallationComplete(region);
    }
}
