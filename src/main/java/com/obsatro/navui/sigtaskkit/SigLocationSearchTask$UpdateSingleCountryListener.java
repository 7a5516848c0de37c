/*
 * Delivers the current search map areas to one listener that has just been added. The map
 * selection manager answers mapAreas, the list is stored and this object is posted through the
 * task, and run computes the selected areas and calls the listener unless the task was released.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager$MapAreaCallback;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SelectedMapAreasCallback;

import java.util.List;

final class SigLocationSearchTask$UpdateSingleCountryListener implements MapSelectionManager$MapAreaCallback,
        Runnable {

    final SigLocationSearchTask task;

    private final LocationSearchTask$SelectedMapAreasCallback callback;

    private List<MapArea> areas;

    SigLocationSearchTask$UpdateSingleCountryListener(SigLocationSearchTask task,
            final LocationSearchTask$SelectedMapAreasCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void mapAreas(final List<MapArea> areas) {
        this.areas = areas;
        task.postRunnable2(this, task.releasedFlag);
    }

    @Override
    public final void run() {
        if (!task.released.get()) {
            callback.onMapAreas(areas, SigLocationSearchTask.getSelectedAreas(task, areas));
        }
    }
}
