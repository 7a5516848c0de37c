/*
 * Queued delivery of a "download queued" event for one region to one download progress listener.
 * doRun passes the captured region to onMapDownloadQueued.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateDownloadQueuedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateDownloadProgressListener> {
    private final MapManagementTask.MapUpdateDownloadProgressListener listener;
    private final MapRegion region;
    SigMapManagementTask$MapUpdateDownloadQueuedNotification(MapManagementTask.MapUpdateDownloadProgressListener listener, MapRegion region,
            ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener> listenerSet) {
        // Receives the set and the listener, so removal can cancel pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
    }

    @Override
    public final void doRun() {
        // Only the region is delivered; no position or size goes with it.
        listener.onMapDownloadQueued(region);
    }
}
