/*
 * Answers a single POI category lookup. The manager reports the category or an error, the outcome
 * is stored and this object is posted through the task, and run passes it to the callback unless
 * the task has been released by then.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoryCallback;

final class SigLocationSearchTask$PoiCategoryNotification implements PoiCategoryInternals$PoiCategoryListener,
        Runnable {

    final SigLocationSearchTask task;

    private PoiCategory category;

    private final LocationSearchTask$PoiCategoryCallback callback;

    SigLocationSearchTask$PoiCategoryNotification(final SigLocationSearchTask task,
            final LocationSearchTask$PoiCategoryCallback callback) {
        this.task = task;
        category = null;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!task.released.get()) {
            callback.onPoiCategory(category);
        }
    }

    @Override
    public final void onPoiCategory(final PoiCategory poiCategory) {
        category = poiCategory;
        task.postRunnable2(this, task.releasedFlag);
    }

    @Override
    public final void onPoiCategoryError(final int errorCode) {
        // An error reaches the callback as a null category.
        category = null;
        task.postRunnable2(this, task.releasedFlag);
    }
}
