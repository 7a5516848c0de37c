/*
 * Queued delivery of one failed installation to a single installation listener. The region and the
 * error are kept in final fields and passed unchanged to onMapInstallationFailed.
 * SigMapManagementTask posts one instance per listener in its installation set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateInstallationFailedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateInstallationProgressListener> {
    private final MapManagementTask.MapUpdateInstallationProgressListener listener;
    private final MapRegion region;
    private final MapManagementTask$MapUpdateError error;
    SigMapManagementTask$MapUpdateInstallationFailedNotification(MapManagementTask.MapUpdateInstallationProgressListener listener, MapRegion region,
            MapManagementTask$MapUpdateError error,
            ListenerSet<MapManagementTask.MapUpdateInstallationProgressListener> listenerSet) {
        // Receives the set and the listener, so pending copies can be cancelled per listener.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        this.error = error;
    }

    @Override
    public final void doRun() {
        // Unlike the cancelled variant, this one has no null-error branch. The error is forwarded
        // as captured.
        listener.onMapInstallationFailed(region, error);
    }
}
