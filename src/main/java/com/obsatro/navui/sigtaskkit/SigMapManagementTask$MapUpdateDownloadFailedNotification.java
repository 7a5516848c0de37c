/*
 * Queued delivery of one failed map download to a single download progress listener. The region
 * and the error are held in final fields and handed unchanged to onMapDownloadFailed.
 * SigMapManagementTask posts one per registered listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateDownloadFailedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateDownloadProgressListener> {
    private final MapManagementTask.MapUpdateDownloadProgressListener listener;
    private final MapRegion region;
    private final MapManagementTask$MapUpdateError error;
    SigMapManagementTask$MapUpdateDownloadFailedNotification(MapManagementTask.MapUpdateDownloadProgressListener listener, MapRegion region,
            MapManagementTask$MapUpdateError error, ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener> listenerSet) {
        // Receives the set and the listener, so removeMapDownloadProgressListener can cancel
        // pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        this.error = error;
    }

    @Override
    public final void doRun() {
        // No branch on the error; whatever was captured is passed on, including null.
        listener.onMapDownloadFailed(region, error);
    }
}
