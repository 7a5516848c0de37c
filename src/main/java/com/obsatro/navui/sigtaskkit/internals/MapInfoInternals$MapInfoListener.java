/*
 * Listener receiving either a list of map regions or a list of region sets, one method for each.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;

import java.util.List;

public interface MapInfoInternals$MapInfoListener {
    void onUpdateRegionSets(List<SigMapRegionSet> regionSets);
    void onUpdateRegions(List<SigMapRegion> regions);
}
