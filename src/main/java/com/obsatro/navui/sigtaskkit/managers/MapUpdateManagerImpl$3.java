/*
 * Callback for a fetched-updates query that merges the result into the requested regions. For each
 * requested region that has an entry in the returned map, it builds a copy of the region with its
 * update info and an explicitly null delete info. It then passes that list, with the unchanged
 * error, to the caller's listener. The manager's cache is not touched, so the result is only seen
 * by this one listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals$MapUpdateInfoQueryCallback;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion$SigMapRegionBuilder;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

class MapUpdateManagerImpl$3 implements MapUpdateInternals$MapUpdateInfoQueryCallback
{
    final MapUpdateManagerImpl owner;
    final List regions;
    final MapManagementTask.QueryFetchedUpdatesListener listener;

    MapUpdateManagerImpl$3(MapUpdateManagerImpl manager, List regions, MapManagementTask.QueryFetchedUpdatesListener listener)
    {
        this.owner = manager;
        this.regions = regions;
        this.listener = listener;
    }

    @Override
    public void onResult(Map<Integer, SigMapUpdateInfo> updateInformation, MapManagementTask$MapUpdateError error)
    {
        List<MapRegion> mapRegions = new ArrayList<MapRegion>();
        for (SigMapRegion r : (List<SigMapRegion>) regions) {
            // Only regions with an entry are kept, so the listener can get fewer regions than it
            // asked for; for example, regions with ids 3 and 7 and a result holding only key 7
            // yield a one-element list.
            if (updateInformation.containsKey(r.getUpdateRegionId()))
            {
                // findUpdateInfo can still swap in a placeholder for a non-SUCCESS error or a
                // zero-size package, so the key being present does not mean the real package ends
                // up attached.
                SigMapUpdateInfo updateInfo = MapUpdateManagerImpl.findUpdateInfo(updateInformation, error, r);

                SigMapRegion mapRegionWithUpdateInfo = SigMapRegion$SigMapRegionBuilder.from(r).setMapUpdateInfo(updateInfo).setMapDeleteInfo(null).build();
                mapRegions.add(mapRegionWithUpdateInfo);
            }
        }
        // Called even when the list is empty, so the caller always gets an answer together with
        // the error.
        this.listener.onResult(mapRegions, error);
    }
}
