/*
 * Queued delivery of one completed installation to a single installation listener. The region
 * captured when the manager event is fanned out is passed to onMapInstallationComplete.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateInstallationCompletedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateInstallationProgressListener> {
    private final MapManagementTask.MapUpdateInstallationProgressListener listener;
    private final MapRegion region;
    SigMapManagementTask$MapUpdateInstallationCompletedNotification(MapManagementTask.MapUpdateInstallationProgressListener listener, MapRegion region,
            ListenerSet<MapManagementTask.MapUpdateInstallationProgressListener> listenerSet) {
        // Receives the set and the listener, so removeMapInstallationProgressListener can cancel
        // pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
    }

    @Override
    public final void doRun() {
        // Only the region is delivered.
        listener.onMapInstallationComplete(region);
    }
}
