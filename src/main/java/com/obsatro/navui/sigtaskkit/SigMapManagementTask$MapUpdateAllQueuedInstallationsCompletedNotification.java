/*
 * Queued delivery of the end of a queued installation batch to one installation listener. It
 * carries two lists, the installed regions and the updated regions, which doRun passes in that
 * order to onAllQueuedInstallationsCompleted.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateAllQueuedInstallationsCompletedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateInstallationProgressListener> {
    private final MapManagementTask.MapUpdateInstallationProgressListener listener;
    private final List<MapRegion> installedRegions;
    private final List<MapRegion> updatedRegions;
    SigMapManagementTask$MapUpdateAllQueuedInstallationsCompletedNotification(MapManagementTask.MapUpdateInstallationProgressListener listener,
            List<MapRegion> installedRegions, List<MapRegion> updatedRegions, ListenerSet<MapManagementTask.MapUpdateInstallationProgressListener> listenerSet) {
        // Receives the set and the listener, so removeMapInstallationProgressListener can cancel
        // pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.installedRegions = installedRegions;
        // Both lists are stored by reference. Either may be empty, as SigMapManagementTask's
        // logging checks.
        this.updatedRegions = updatedRegions;
    }

    @Override
    public final void doRun() {
        // Keep the installed-then-updated order aligned with the constructor, or the two lists
        // swap.
        listener.onAllQueuedInstallationsCompleted(installedRegions, updatedRegions);
    }
}
