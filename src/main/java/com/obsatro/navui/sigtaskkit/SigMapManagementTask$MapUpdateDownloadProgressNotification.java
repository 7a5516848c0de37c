/*
 * Queued delivery of one download progress value for a region to a single listener. It is used
 * both for the manager's live progress events and for the per-region replay when a download
 * progress listener registers. doRun passes the value to onMapUpdateDownloadProgress.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateDownloadProgressNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateDownloadProgressListener> {
    private final MapManagementTask.MapUpdateDownloadProgressListener listener;
    private final MapRegion region;
    private final int progress;

    SigMapManagementTask$MapUpdateDownloadProgressNotification(MapManagementTask.MapUpdateDownloadProgressListener listener, MapRegion region,
            int progress, ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener> listenerSet) {
        // Receives the set and the listener for cancellation by listener.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        // The value is stored as given. The replay passes the Integer from the manager's progress
        // map, unboxed.
        this.progress = progress;
    }

    @Override
    public final void doRun() {
        listener.onMapUpdateDownloadProgress(region, progress);
    }
}
