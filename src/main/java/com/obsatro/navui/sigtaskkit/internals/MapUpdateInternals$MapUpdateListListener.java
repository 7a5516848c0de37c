/*
 * Callback interface for a map update list: the regions, the available updates and installed maps
 * each keyed by an integer, plus an error value.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapRegion;
import com.obsatro.navui.sigtaskkit.mapmanagement.SigMapUpdateInfo;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

public interface MapUpdateInternals$MapUpdateListListener {
    
    void onMapUpdateList(List<SigMapRegion> regions, Map<Integer, SigMapUpdateInfo> updates, Map<Integer, SigMapUpdateInfo> installedMaps, MapManagementTask$MapUpdateError error);
    /**
     * Signals the end of retrieval separately from any list delivered.
     */
    void onMapUpdateListRetrievalFinished();
    
}
