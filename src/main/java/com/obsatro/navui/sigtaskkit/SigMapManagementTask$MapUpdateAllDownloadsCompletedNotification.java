/*
 * Queued delivery of the "all queued downloads completed" event, with its region list, to one
 * download progress listener. doRun calls onAllQueuedDownloadsCompleted with the list captured
 * when the manager event was fanned out.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateAllDownloadsCompletedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateDownloadProgressListener> {
    private final MapManagementTask.MapUpdateDownloadProgressListener listener;
    private final List<MapRegion> regions;

    SigMapManagementTask$MapUpdateAllDownloadsCompletedNotification(MapManagementTask.MapUpdateDownloadProgressListener listener,
            List<MapRegion> regions, ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener> listenerSet) {
        // Receives the set and the listener, so removeMapDownloadProgressListener can cancel
        // pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        // The list is kept by reference and shared across all listeners of one event.
        this.regions = regions;
    }

    @Override
    public final void doRun() {
        listener.onAllQueuedDownloadsCompleted(regions);
    }
}
