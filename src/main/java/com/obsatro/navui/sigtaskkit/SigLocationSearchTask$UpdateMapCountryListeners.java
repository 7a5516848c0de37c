/*
 * Runnable posted with a fresh list of search map areas. When run, unless the task has been
 * released, it works out the selected areas once and passes both lists to each registered
 * areas-in-map listener.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SelectedMapAreasCallback;

import java.util.List;

final class SigLocationSearchTask$UpdateMapCountryListeners implements Runnable {

    final SigLocationSearchTask task;

    private final List<MapArea> areas;

    SigLocationSearchTask$UpdateMapCountryListeners(SigLocationSearchTask task,
            final List areas) {
        this.task = task;
        this.areas = areas;
    }

    @Override
    public final void run() {
        if (!task.released.get()) {
            final List<MapArea> countries = SigLocationSearchTask.getSelectedAreas(task, areas);

            for (final LocationSearchTask$SelectedMapAreasCallback listener : task.areasInMapListeners) {
                listener.onMapAreas(areas, countries);
            }
        }
    }
}
