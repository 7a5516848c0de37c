/*
 * Receives the region sets an update-region-sets query returned, empty on failure.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;

import java.util.List;

interface MapInfoHandler$UpdateRegionSetListListener {
    public void onUpdateRegionSets(final List<SigMapRegionSet> regionSets);
}
