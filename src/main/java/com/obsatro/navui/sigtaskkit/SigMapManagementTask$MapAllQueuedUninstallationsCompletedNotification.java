/*
 * Queued delivery of the "all queued uninstallations completed" event, with its region list, to
 * one uninstallation listener. The listener and the list are fixed at construction, and doRun
 * calls onAllQueuedUninstallationsCompleted.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapAllQueuedUninstallationsCompletedNotification extends ListenerSet$Callback<MapManagementTask.MapUninstallationProgressListener> {
    private final MapManagementTask.MapUninstallationProgressListener listener;
    private final List<MapRegion> regions;

    SigMapManagementTask$MapAllQueuedUninstallationsCompletedNotification(MapManagementTask.MapUninstallationProgressListener listener, List<MapRegion> regions,
            ListenerSet<MapManagementTask.MapUninstallationProgressListener> listenerSet) {
        // The base callback gets the set and the listener, so removal can cancel pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        // Stored by reference. Every listener's notification from one event shares the list.
        this.regions = regions;
    }

    @Override
    public final void doRun() {
        listener.onAllQueuedUninstallationsCompleted(regions);
    }
}
