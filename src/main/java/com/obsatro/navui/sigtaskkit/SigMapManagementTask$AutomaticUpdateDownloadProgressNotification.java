/*
 * Queued delivery of one automatic-update progress value for a region to a single listener. The
 * region and the int progress are fixed at construction and passed unchanged to
 * onAutomaticUpdateDownloadProgress. Each manager progress event yields one of these per
 * registered listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$AutomaticUpdateDownloadProgressNotification extends ListenerSet$Callback<MapManagementTask.AutomaticUpdateDownloadListener> {
    private final MapManagementTask.AutomaticUpdateDownloadListener listener;
    private final int progress;
    private final MapRegion region;

    SigMapManagementTask$AutomaticUpdateDownloadProgressNotification(MapManagementTask.AutomaticUpdateDownloadListener listener,
            ListenerSet<MapManagementTask.AutomaticUpdateDownloadListener> listenerSet, MapRegion region, int progress) {
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        // The progress value is stored as given, with no range check.
        this.progress = progress;
    }

    @Override
    public final void doRun() {
        // The arguments are passed in region-then-progress order.
        listener.onAutomaticUpdateDownloadProgress(region, progress);
    }
}
