/*
 * Receives one region set and the update region ids its membership query returned.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegionSet;

import java.util.List;

interface MapInfoHandler$UpdateRegionSetContentsListener {
    public void onUpdateRegionSetContents(final SigMapRegionSet regionSet, final List<Integer> regionIds);
}
