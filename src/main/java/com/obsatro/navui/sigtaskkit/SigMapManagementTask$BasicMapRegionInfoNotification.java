/*
 * Queued delivery of basic region information to one listener: the installed regions, the
 * not-installed regions and the region sets. It is used both for the replay when a listener
 * registers and for manager events. doRun passes the three lists in that fixed order to
 * onBasicMapRegionInfo.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;

import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class SigMapManagementTask$BasicMapRegionInfoNotification extends ListenerSet$Callback<MapManagementTask.BasicMapRegionInfoListener> {
    private final MapManagementTask.BasicMapRegionInfoListener listener;
    private final List<MapRegion> installedRegions;
    private final List<MapRegion> notInstalledRegions;
    private final List<MapRegionSet> regionSets;
    SigMapManagementTask$BasicMapRegionInfoNotification(MapManagementTask.BasicMapRegionInfoListener listener,
            ListenerSet<MapManagementTask.BasicMapRegionInfoListener> listenerSet, List<MapRegion> installedRegions,
            List<MapRegion> notInstalledRegions, List<MapRegionSet> regionSets) {
        // The base callback receives the set and the listener, so removeBasicMapRegionInfoListener
        // can cancel pending copies.
        super(listenerSet, listener);
        this.listener = listener;
        // All three lists are stored by reference and none are copied. During replay they are the
        // lists returned by one CategorizedMapRegions snapshot.
        this.installedRegions = installedRegions;
        this.notInstalledRegions = notInstalledRegions;
        this.regionSets = regionSets;

    }

    @Override
    public final void doRun() {
        // The argument order must match the constructor's installed, not installed, sets order, or
        // the categories would swap.
        listener.onBasicMapRegionInfo(installedRegions, notInstalledRegions, regionSets);
    }
}
