/*
 * Queued delivery of a per-region update status change to one status listener. Only the update
 * info is carried, because the listener was registered for a single region.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$MapUpdateStatusChangedNotification extends ListenerSet$Callback<MapManagementTask.MapUpdateStatusListener> {
    private final MapManagementTask.MapUpdateStatusListener listener;
    private final MapUpdateInfo info;
    SigMapManagementTask$MapUpdateStatusChangedNotification(MapManagementTask.MapUpdateStatusListener listener,
            MapUpdateInfo info, ListenerSet<MapManagementTask.MapUpdateStatusListener> listenerSet) {
        // Receives the region's own set and the listener, so removeMapUpdateInfoStatusListener can
        // cancel pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        this.info = info;
    }

    @Override
    public final void doRun() {
        // Passes the captured info on unchanged.
        listener.onMapUpdateStatusChanged(info);
    }
}
