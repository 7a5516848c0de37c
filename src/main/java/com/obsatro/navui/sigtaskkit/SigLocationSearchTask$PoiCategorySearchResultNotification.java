/*
 * Completes createPoiCategorySearchResultFromId. The search result is built up front by the task,
 * and when the manager signals that the category list lookup is complete this object is posted
 * through the task, so run hands that prebuilt result to the callback.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider$PoiCategoryListListener;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoryResultCreatedCallback;

final class SigLocationSearchTask$PoiCategorySearchResultNotification
        implements LocationProvider$PoiCategoryListListener, Runnable {

    final SigLocationSearchTask task;

    private final SigPoiCategorySearchResult poiCategorySearchResult;

    private final LocationSearchTask$PoiCategoryResultCreatedCallback callback;

    private final Object released;

    SigLocationSearchTask$PoiCategorySearchResultNotification(SigLocationSearchTask task,
            final SigPoiCategorySearchResult poiCategorySearchResult,
            final LocationSearchTask$PoiCategoryResultCreatedCallback callback, final Object released) {
        this.task = task;
        this.poiCategorySearchResult = poiCategorySearchResult;
        this.callback = callback;
        this.released = released;
    }

    @Override
    public final void onListComplete(final int size) {
        // The list size is not used; completion alone triggers the callback.
        task.postRunnable2(this, released);
    }

    @Override
    public final void run() {
        callback.onPoiCategory(poiCategorySearchResult);
    }
}
