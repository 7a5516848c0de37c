/*
 * Queued delivery of an installed-maps result, made of the categorized regions plus an error, to
 * one map-regions listener. The registration replay builds it with a null error, while manager
 * events pass the manager's error through. doRun forwards both to onInstalledMapsRetrieved.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$InstalledMapRegionsNotification extends ListenerSet$Callback<MapManagementTask.MapRegionsListener> {
    private final MapManagementTask$MapUpdateError error;
    private final CategorizedMapRegions regions;
    private final MapManagementTask.MapRegionsListener listener;

    SigMapManagementTask$InstalledMapRegionsNotification(MapManagementTask.MapRegionsListener listener, CategorizedMapRegions regions,
            ListenerSet<MapManagementTask.MapRegionsListener> listenerSet, MapManagementTask$MapUpdateError error) {
        // Note the argument order: listener, regions, set, error.
        super(listenerSet, listener);
        this.listener = listener;
        this.regions = regions;
        // This is null when the notification comes from the replay in
        // addInstalledMapsChangedListener.
        this.error = error;
    }

    @Override
    public final void doRun() {
        // Regions and error are forwarded together. The listener sees whatever combination was
        // captured.
        listener.onInstalledMapsRetrieved(regions, error);
    }
}
