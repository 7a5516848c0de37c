/*
 * Queued delivery of an uninstallation cancel outcome to one uninstallation listener. Both the
 * cancelled event and the cancel-failed event use this class: the error field decides, when the
 * callback runs, which listener method receives the region.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUninstallationCancelledNotification extends ListenerSet$Callback<MapManagementTask.MapUninstallationProgressListener> {
    private final MapManagementTask.MapUninstallationProgressListener listener;
    private final MapRegion region;
    private final MapManagementTask$MapUpdateError error;

    SigMapManagementTask$MapUninstallationCancelledNotification(MapManagementTask.MapUninstallationProgressListener listener, MapRegion region,
            MapManagementTask$MapUpdateError error, ListenerSet<MapManagementTask.MapUninstallationProgressListener> listenerSet) {
        // Takes the listener, region, error and set, with the error allowed to be null.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        this.error = error;
    }
    @Override
    public final void doRun() {
        // A null error means the cancel succeeded, and SigMapManagementTask passes null from
        // onMapUninstallationCancelled. A non-null error routes to onMapUninstallationCancelFailed
        // with that error.
        if (error != null) {
            listener.onMapUninstallationCancelFailed(region, error);
        } else {
            listener.onMapUninstallationCancelled(region);
        }
    }
}
