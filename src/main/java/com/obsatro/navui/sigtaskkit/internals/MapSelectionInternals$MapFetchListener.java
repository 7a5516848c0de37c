/*
 * Listener receiving the available maps as one list of map details.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.mapselection.MapDetails;

import java.util.List;

/**
 * Listener which provides available maps.
 */
public interface MapSelectionInternals$MapFetchListener {
    void onMaps(List<MapDetails> mapDetails);
}
