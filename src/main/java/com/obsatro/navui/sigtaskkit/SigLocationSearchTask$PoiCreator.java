/*
 * Builds a POI search result from a location, a name and a category type in two steps.
 * fetchCategory asks the location info manager for the category of the type; onPoiCategories
 * builds the POI from the first category received, wraps it in a search result and posts this
 * object; run passes the result to the callback unless the task was released, and then releases
 * it.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2Builder;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.search.SigPoiSearchResult;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiResultCreatedCallback;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.PoiCategory;

final class SigLocationSearchTask$PoiCreator implements PoiCategoryInternals$PoiCategoriesListener, Runnable {

    final SigLocationSearchTask task;

    private final Location2 location;

    private final int resultIndex;

    private final String name;

    private final PoiCategory.CategoryType categoryType;

    /**
     * Written in onPoiCategories and read in run, which can execute on another thread; volatile
     * makes the write visible there.
     */
    private volatile SigPoiSearchResult result;

    private final LocationSearchTask$PoiResultCreatedCallback callback;

    SigLocationSearchTask$PoiCreator(SigLocationSearchTask task,
            final Location2 location,
            final int resultIndex,
            final String name,
            final PoiCategory.CategoryType categoryType,
            final LocationSearchTask$PoiResultCreatedCallback callback) {
        this.task = task;
        // A copy is taken so the caller may release its location while the category lookup is
        // pending; this copy is released once the POI has been built.
        this.location = location.copy();
        this.resultIndex = resultIndex;
        this.name = name;
        this.categoryType = categoryType;
        this.callback = callback;
    }

    final void fetchCategory() {
        // first fetch the category
        task.locationInfoManager.getCategoryByCategoryType(categoryType, this);
    }

    @Override
    public final void run() {
        if (!task.released.get()) {
            callback.onPoiCreated(result);
        }
        result.release();
    }

    @Override
    public final void onPoiCategories(final List<SigPoiCategory> categories) {
        // Only the first category is used when more than one is returned.
        if (categories.size() > 1 && Log.warningEnabled) {
            new StringBuilder("More than one poi category received. Got ").append(categories.size());
        }
        SigPoi2 resultPoi = SigPoi2Builder.buildPoiFromLocation(location, name, categories.get(0));
        // The resultIndex field holds the distance argument given to createPoiSearchResult.
        result = new SigPoiSearchResult(resultPoi, resultIndex, 1000);
        // Both the built POI and the location copy are released once the search result has been
        // constructed from them.
        resultPoi.release();
        location.release();

        task.postRunnable2(this, task.released);
    }

    @Override
    public final void onPoiCategoriesError(final int errorCode) {
        // A failed lookup is turned into a TaskException thrown to whichever code invoked this
        // callback; the callback is not called.
        throw new TaskException("Unknown CategoryType " + categoryType);
    }
}
