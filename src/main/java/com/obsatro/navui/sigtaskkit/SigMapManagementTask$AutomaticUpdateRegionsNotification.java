/*
 * Queued delivery of the automatic-update region configurations to one listener. It serves both
 * the manager's change events and the initial replay that runs when a listener registers. doRun
 * passes the stored map to onAutomaticUpdateRegionsChanged.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$AutomaticUpdateRegionsNotification extends ListenerSet$Callback<MapManagementTask.AutomaticUpdateRegionsChangedListener> {
    private final MapManagementTask.AutomaticUpdateRegionsChangedListener listener;
    private final Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> configurations;
    SigMapManagementTask$AutomaticUpdateRegionsNotification(MapManagementTask.AutomaticUpdateRegionsChangedListener listener,
            Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> configurations,
            ListenerSet<MapManagementTask.AutomaticUpdateRegionsChangedListener> listenerSet) {
        // The base callback gets the set and the listener, for cancellation by listener.
        super(listenerSet, listener);
        this.listener = listener;
        // The map is kept by reference, so every notification from one event shares the same map
        // object.
        this.configurations = configurations;
    }

    @Override
    public final void doRun() {
        listener.onAutomaticUpdateRegionsChanged(configurations);
    }
}
