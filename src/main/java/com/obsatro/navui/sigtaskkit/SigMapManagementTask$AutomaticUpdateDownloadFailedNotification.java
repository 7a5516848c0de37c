/*
 * Queued delivery of one automatic-update download failure. It holds the region and the error the
 * manager reported and passes both, unchanged, to onAutomaticUpdateDownloadFailed on a single
 * listener. SigMapManagementTask posts one per registered listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$AutomaticUpdateDownloadFailedNotification extends ListenerSet$Callback<MapManagementTask.AutomaticUpdateDownloadListener> {
    private final MapManagementTask.AutomaticUpdateDownloadListener listener;
    private final MapRegion region;
    private final MapManagementTask$MapUpdateError error;
    SigMapManagementTask$AutomaticUpdateDownloadFailedNotification(MapManagementTask.AutomaticUpdateDownloadListener listener,
            ListenerSet<MapManagementTask.AutomaticUpdateDownloadListener> listenerSet, MapRegion region,
            MapManagementTask$MapUpdateError error) {
        // The base callback gets the set and the listener, so
        // removeAutomaticUpdateDownloadListener can cancel pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        this.error = error;
    }

    @Override
    public final void doRun() {
        // The error is forwarded exactly as captured. No null check is made here.
        listener.onAutomaticUpdateDownloadFailed(region, error);
    }
}
