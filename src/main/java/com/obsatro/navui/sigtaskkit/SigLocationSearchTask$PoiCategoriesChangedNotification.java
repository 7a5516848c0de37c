/*
 * Runnable that the task posts when the location info manager reports changed POI categories.
 * Running it calls each listener in the task's copy-on-write set, so listeners added or removed
 * meanwhile do not disturb the loop.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoriesChangedListener;

/**
 * Notifies the registered listeners that the POI categories have changed.
 */
final class SigLocationSearchTask$PoiCategoriesChangedNotification implements Runnable {

    final SigLocationSearchTask task;

    SigLocationSearchTask$PoiCategoriesChangedNotification(SigLocationSearchTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        for (final LocationSearchTask$PoiCategoriesChangedListener listener : task.poiCategoriesListeners) {
            listener.onPoiCategoriesChanged();
        }
    }
}
