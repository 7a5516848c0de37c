/*
 * Turns the child categories of a POI category into search results for a string result listener.
 * The task hands this object to the location info manager; on success it posts a results
 * notification followed by a completion notification, and on error only a completion with zero
 * results. Once the task is released, neither path posts anything.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener2;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;

import java.util.ArrayList;
import java.util.List;

final class SigLocationSearchTask$PoiSubcategorySession implements PoiCategoryInternals$PoiCategoriesListener {

    final SigLocationSearchTask task;

    /**
     * A set of its own holding just resultListener; it is what the posted notifications receive as
     * their listener set.
     */
    private final ListenerSet<LocationSearchTask$SearchStringResultListener2> subCategoryListeners;

    private final LocationSearchTask$SearchStringResultListener2 resultListener;

    private final LocationSearchTask$SearchQuery searchQuery;

    SigLocationSearchTask$PoiSubcategorySession(final SigLocationSearchTask task,
            final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchStringResultListener2 resultListener) {
        this.task = task;
        subCategoryListeners = new ListenerSet<LocationSearchTask$SearchStringResultListener2>();
        subCategoryListeners.addListener(resultListener);
        this.resultListener = resultListener;
        this.searchQuery = searchQuery;
    }

    @Override
    public final void onPoiCategories(final List<SigPoiCategory> poiCategories) {
        // Sized to the incoming list, one result per child category.
        final List<SearchResult> results = new ArrayList<SearchResult>(poiCategories.size());

        if (!task.released.get()) {
            for (final SigPoiCategory poiCategory : poiCategories) {
                // Each result is created from the category code and the location info manager, not
                // from the category object itself.
                final SigPoiCategorySearchResult poiCategoryResult =
                        new SigPoiCategorySearchResult(poiCategory.getCategoryCode(), task.locationInfoManager);
                results.add(poiCategoryResult);
            }

            // The results notification is posted before the completion notification, and the
            // completion reports results.size() as the match count, so 4 child categories give a
            // count of 4.
            task.postCallback(new SigLocationSearchTask$SearchResultNotification2(resultListener, searchQuery, results,
                    SearchResult$ResultDisplayLocation.POI, subCategoryListeners));

            task.postCallback(new SigLocationSearchTask$SearchCompleteNotification(
                    task, resultListener, searchQuery, results.size(),
                    LocationSearchTask$SearchResultCode.SEARCH_COMPLETE, subCategoryListeners));
        }
    }

    @Override
    public final void onPoiCategoriesError(final int errorCode) {
        // A failed lookup completes the search with no results, unless the task has been released.
        if (!task.released.get()) {
            task.postCallback(new SigLocationSearchTask$SearchCompleteNotification(
                    task, resultListener, searchQuery, 0,
                    LocationSearchTask$SearchResultCode.SEARCH_COMPLETE, subCategoryListeners));
        }
    }
}
