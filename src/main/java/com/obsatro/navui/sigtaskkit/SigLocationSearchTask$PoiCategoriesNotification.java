/*
 * Delivers the result of a POI category lookup by standard type to one callback. The manager calls
 * onPoiCategories or onPoiCategoriesError, either of which posts this object through postRunnable2
 * keyed by the task's released flag, and run then passes the stored list to the callback. The
 * released flag is checked both before posting and again before calling back.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$LocationSearchCategoriesCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class SigLocationSearchTask$PoiCategoriesNotification implements PoiCategoryInternals$PoiCategoriesListener,
        Runnable {

    final SigLocationSearchTask task;

    @com.obsatro.navui.util.SuppressWarnings("VO_VOLATILE_REFERENCE_TO_ARRAY")
    private final AtomicBoolean released;

    private final Object releasedFlag;

    private final PoiCategory.CategoryType categoryType;

    private final LocationSearchTask$LocationSearchCategoriesCallback callback;

    /**
     * Stays null until a non-null list arrives, so an error or a null list reaches the callback as
     * null.
     */
    private List<PoiCategory> categories;

    SigLocationSearchTask$PoiCategoriesNotification(final SigLocationSearchTask task,
            final LocationSearchTask$LocationSearchCategoriesCallback callback,
            final PoiCategory.CategoryType categoryType, final AtomicBoolean released,
            final Object releasedFlag) {
        this.task = task;
        this.categories = null;
        this.callback = callback;
        this.categoryType = categoryType;
        this.released = released;
        this.releasedFlag = releasedFlag;
    }

    @Override
    public final void run() {
        if (!released.get()) {
            callback.onCategories(categoryType, categories);
        }
    }

    @Override
    public final void onPoiCategories(final List<SigPoiCategory> list) {
        if (!released.get()) {
            if (list != null) {
                // Copies into a list of the public PoiCategory type; the category objects
                // themselves are the same ones the manager passed in.
                final List<PoiCategory> tmpList = new ArrayList<PoiCategory>();
                for (PoiCategory poiCategory : list) {
                    tmpList.add(poiCategory);
                }
                categories = tmpList;
            }

            // Posted even when list was null, so the callback is still answered.
            task.postRunnable2(this, releasedFlag);
        }
    }

    @Override
    public final void onPoiCategoriesError(final int errno) {
        if (!released.get()) {
            task.postRunnable2(this, releasedFlag);
        }
    }
}
