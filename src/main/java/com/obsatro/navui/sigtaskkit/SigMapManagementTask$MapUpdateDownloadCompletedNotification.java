/*
 * Queued delivery of one completed map download to a single download progress listener. The region
 * is captured when the manager event is fanned out and is passed to onMapDownloadComplete.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateDownloadCompletedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateDownloadProgressListener> {
    private final MapManagementTask.MapUpdateDownloadProgressListener listener;
    private final MapRegion region;
    SigMapManagementTask$MapUpdateDownloadCompletedNotification(MapManagementTask.MapUpdateDownloadProgressListener listener, MapRegion region,
            ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener> listenerSet) {
        // Receives the set and the listener for cancellation by listener.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
    }

    @Override
    public final void doRun() {
        // Only the region is delivered.
        listener.onMapDownloadComplete(region);
    }
}
