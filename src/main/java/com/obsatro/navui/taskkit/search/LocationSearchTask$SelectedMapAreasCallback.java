package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.List;

/**
 * Callback with the new and the previous map areas selected for search.
 */
public interface LocationSearchTask$SelectedMapAreasCallback
{
    /**
     * Both the new and the previous selection are passed, so listeners can compare them.
     */
    void onMapAreas(List<MapArea> newAreas, List<MapArea> oldAreas);
}
