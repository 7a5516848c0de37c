/*
 * Queued delivery of an installation cancel outcome to one installation listener. Both the
 * cancelled event and the cancel-failed event use this class, and the error captured at
 * construction decides, when the callback runs, which listener method receives the region.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateInstallationCancelledNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateInstallationProgressListener> {
    private final MapManagementTask.MapUpdateInstallationProgressListener listener;
    private final MapRegion region;
    private final MapManagementTask$MapUpdateError error;
    SigMapManagementTask$MapUpdateInstallationCancelledNotification(MapManagementTask.MapUpdateInstallationProgressListener listener, MapRegion region,
            MapManagementTask$MapUpdateError error, ListenerSet<MapManagementTask.MapUpdateInstallationProgressListener> listenerSet) {
        // The error may be null, and null is what selects the plain cancelled call.
        super(listenerSet, listener);
        this.listener = listener;
        this.region = region;
        this.error = error;
    }

    @Override
    public final void doRun() {
        // SigMapManagementTask passes null from onMapInstallationCancelled and the manager's error
        // from onMapInstallationCancelFailed. If the cancel-failed event arrived with a null
        // error, it would be reported as a successful cancel.
        if (error != null) {
            listener.onMapInstallationCancelFailed(region, error);
        } else {
            listener.onMapInstallationCancelled(region);
        }
    }
}
