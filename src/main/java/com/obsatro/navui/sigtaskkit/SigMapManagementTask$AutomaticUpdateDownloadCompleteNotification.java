/*
 * Queued delivery of one automatic-update "download complete" event for a single region. The
 * region and listener are captured at construction, and doRun hands the region to
 * onAutomaticUpdateDownloadComplete.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$AutomaticUpdateDownloadCompleteNotification extends ListenerSet$Callback<MapManagementTask.AutomaticUpdateDownloadListener> {
    private final MapManagementTask.AutomaticUpdateDownloadListener listener;
    private final MapRegion region;
    SigMapManagementTask$AutomaticUpdateDownloadCompleteNotification(MapManagementTask.AutomaticUpdateDownloadListener listener,
            ListenerSet<MapManagementTask.AutomaticUpdateDownloadListener> listenerSet, MapRegion region) {
        // Takes the listener set before the region, an argument order that differs from the
        // all-complete notification.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
    }

    @Override
    public final void doRun() {
        // This is the only call made when the callback runs.
        listener.onAutomaticUpdateDownloadComplete(region);
    }
}
