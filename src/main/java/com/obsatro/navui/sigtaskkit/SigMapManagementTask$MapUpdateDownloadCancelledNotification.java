/*
 * Queued delivery of a download cancel outcome to one download progress listener. Both the
 * cancelled event and the cancel-failed event share this class, and the captured error decides,
 * when the callback runs, which of the two listener methods receives the region.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateDownloadCancelledNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateDownloadProgressListener> {
    private final MapManagementTask.MapUpdateDownloadProgressListener listener;
    private final MapRegion region;
    private final MapManagementTask$MapUpdateError error;
    SigMapManagementTask$MapUpdateDownloadCancelledNotification(MapManagementTask.MapUpdateDownloadProgressListener listener, MapRegion region,
            MapManagementTask$MapUpdateError error, ListenerSet<MapManagementTask.MapUpdateDownloadProgressListener> listenerSet) {
        // The error may be null; that value is what selects the success path.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        this.error = error;
    }

    @Override
    public final void doRun() {
        // SigMapManagementTask passes null from onMapDownloadCancelled and the manager's error
        // from onMapDownloadCancelFailed. If the error is null, the listener is told the cancel
        // succeeded.
        if (error != null) {
            listener.onMapDownloadCancelFailed(region, error);
        } else {
            listener.onMapDownloadCancelled(region);
        }
    }
}
