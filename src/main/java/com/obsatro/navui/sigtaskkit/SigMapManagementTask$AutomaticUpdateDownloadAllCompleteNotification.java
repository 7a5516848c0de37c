/*
 * Carries the region list from one automatic-update "all downloads complete" event to one
 * listener, and calls onAutomaticUpdateAllDownloadsComplete when the posted callback runs.
 * SigMapManagementTask builds one of these for each listener in its automatic-update download set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$AutomaticUpdateDownloadAllCompleteNotification extends ListenerSet$Callback<MapManagementTask.AutomaticUpdateDownloadListener> {
    private final MapManagementTask.AutomaticUpdateDownloadListener listener;
    private final List<MapRegion> regions;
    SigMapManagementTask$AutomaticUpdateDownloadAllCompleteNotification(MapManagementTask.AutomaticUpdateDownloadListener listener, List<MapRegion> regions,
            ListenerSet<MapManagementTask.AutomaticUpdateDownloadListener> listenerSet) {
        // The base callback receives the owning set and the listener, which lets
        // SigMapManagementTask cancel pending copies by listener.
        super(listenerSet, listener);
        this.listener = listener;
        // The list reference is stored as given, not copied.
        this.regions = regions;
    }

    @Override
    public final void doRun() {
        listener.onAutomaticUpdateAllDownloadsComplete(regions);
    }
}
