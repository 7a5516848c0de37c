/*
 * Second region listener, used for locale-driven reloads, that refreshes region names without
 * touching update or delete state. onUpdateRegions renames cached regions whose names differ,
 * matching them by update region id, and then requests region sets with itself as the listener
 * again. onUpdateRegionSets replaces the owner's sets, rebuilds the categorized view from the
 * cached regions and pushes it, with the last update error, to each installed-maps listener. Both
 * steps run under the owner's lock, and neither starts a catalog query or changes the refreshing
 * flag.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MapInfoListener;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigCategorizedMapRegions;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion$SigMapRegionBuilder;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

class MapUpdateManagerImpl$4 implements MapInfoInternals$MapInfoListener
{
    final MapUpdateManagerImpl owner;

    MapUpdateManagerImpl$4(MapUpdateManagerImpl manager)
    {
        this.owner = manager;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public void onUpdateRegions(List<SigMapRegion> updateRegions)
    {
        if (Log.I) {
            new StringBuilder("onUpdateRegions: Refreshed localized names: ").append(updateRegions);
        }
        synchronized (this.owner.lock)
        {
            for (SigMapRegion newRegion : updateRegions)
            {
                SigMapRegion oldRegion = this.owner.regionsById.get(newRegion.getUpdateRegionId());
                // Regions that are not already cached are skipped, so a locale refresh never adds
                // regions and only renames known ones.
                if (oldRegion == null) {
                    continue;
                }
                if (!oldRegion.getName().equals(newRegion.getName()))
                {
                    if (Log.D) {
                        new StringBuilder("Changing region name from [").append(oldRegion.getName()).append("] to [").append(newRegion.getName()).append("]");
                    }
                    // The builder copies the cached region, so its update info, delete info and
                    // version survive; only the name is taken from the new data.
                    SigMapRegion renamedOldRegion = SigMapRegion$SigMapRegionBuilder.from(oldRegion).setName(newRegion.getName()).build();
                    this.owner.regionsById.put(renamedOldRegion.getUpdateRegionId(), renamedOldRegion);
                }
            }
            // Passing this listener rather than the owner keeps the follow-up away from the
            // owner's onUpdateRegionSets, which would rebuild from the raw region list and request
            // the update source.
            this.owner.mapInfoInternals.getUpdateRegionSets(this);
        }
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public void onUpdateRegionSets(List<SigMapRegionSet> updateRegionSets)
    {
        if (Log.I) {
            new StringBuilder("onUpdateRegionSets: Refreshed localized names: ").append(updateRegionSets);
        }
        synchronized (this.owner.lock)
        {
            this.owner.regionSets.clear();
            this.owner.regionSets.addAll(updateRegionSets);
            // Built from regionsById, so listeners see the renamed regions along with their
            // current update info; the values are copied into a new list, so the view does not
            // hold the live map view.
            this.owner.categorizedMapRegions = new SigCategorizedMapRegions(new ArrayList<SigMapRegion>(this.owner.regionsById.values()), this.owner.regionSets);
            // Listeners are called while the owner's lock is held.
            Iterator iterator = this.owner.installedMapsListeners.iterator();
            while (iterator.hasNext()) {
                MapManagementTask.MapRegionsListener listener = (MapManagementTask.MapRegionsListener)iterator.next();
                listener.onInstalledMapsRetrieved(this.owner.categorizedMapRegions, this.owner.lastUpdateError);
            }
        }
    }
}
