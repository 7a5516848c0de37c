/*
 * Queued delivery of the result of setting automatic-update regions to one listener from the same
 * regions-changed set. doRun calls onAutomaticUpdateRegionsSet with the captured error value.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$AutomaticUpdateRegionsSetNotification extends ListenerSet$Callback<MapManagementTask.AutomaticUpdateRegionsChangedListener> {
    private final MapManagementTask.AutomaticUpdateRegionsChangedListener listener;
    private final MapManagementTask$MapUpdateError error;
    SigMapManagementTask$AutomaticUpdateRegionsSetNotification(MapManagementTask.AutomaticUpdateRegionsChangedListener listener,
            MapManagementTask$MapUpdateError error, ListenerSet<MapManagementTask.AutomaticUpdateRegionsChangedListener> listenerSet) {
        // Takes the error before the listener set, unlike most sibling notifications.
        super(listenerSet, listener);
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void doRun() {
        // Passes the error on as captured. No branch on null is made here, unlike the cancelled
        // notifications.
        listener.onAutomaticUpdateRegionsSet(error);
    }
}
