/*
 * Queued delivery of one failed uninstallation to a single uninstallation listener. The region and
 * the manager's error are held in final fields and passed unchanged to onMapUninstallationFailed.
 * One instance is posted per registered listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUninstallationFailedNotification extends ListenerSet$Callback<MapManagementTask.MapUninstallationProgressListener> {
    private final MapManagementTask.MapUninstallationProgressListener listener;
    private final MapRegion region;
    private final MapManagementTask$MapUpdateError error;
    SigMapManagementTask$MapUninstallationFailedNotification(MapManagementTask.MapUninstallationProgressListener listener, MapRegion region,
            MapManagementTask$MapUpdateError error, ListenerSet<MapManagementTask.MapUninstallationProgressListener> listenerSet) {
        // Receives the set and the listener, so pending copies can be cancelled per listener.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        this.error = error;
    }

    @Override
    public final void doRun() {
        // Unlike the cancelled notification, this one does not branch on a null error. The error
        // is passed through as captured.
        listener.onMapUninstallationFailed(region, error);
    }
}
