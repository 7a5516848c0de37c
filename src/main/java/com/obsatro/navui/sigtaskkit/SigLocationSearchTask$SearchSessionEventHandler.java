package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;

import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;

/**
 * Implementation of a SearchStringResultListener that generates task specific result list callbacks.
 * This class takes care of the book keeping of the SearchQuery object and handling the
 * thread switching.
 */
final class SigLocationSearchTask$SearchSessionEventHandler extends
        SigLocationSearchTask$SearchSessionEventHandlerBase<LocationSearchTask$SearchStringResultListener>
        implements SearchManager.SearchManagerSessionListener {

    /**
     * Typed reference to the task, used to post the result notifications.
     */
    final SigLocationSearchTask locationSearchTask;

    SigLocationSearchTask$SearchSessionEventHandler(SigLocationSearchTask task,
            final LocationSearchTask$SearchStringResultListener listener) {
        super(task, listener);
        locationSearchTask = task;
    }

    @Override
    public final void onAddressResultsChanged(final LocationSearchTask$SearchQuery resultsForSearchQuery,
            final List<AddressSearchResult> results) {
        // One notification per listener, each holding its own copies. It is tagged with this
        // session's listener set, so cancel() drops deliveries that are still pending.
        for (final LocationSearchTask$SearchStringResultListener listener : getListeners()) {
            // Results have to wait until the listener is called back, because this could run on a separate
            // thread.
            locationSearchTask.postCallback(new SigLocationSearchTask$SearchAddressResultNotification(
                    listener, resultsForSearchQuery, results, getListeners()));
        }
    }

    @Override
    public final void onPoiResultsChanged(final LocationSearchTask$SearchQuery resultsForSearchQuery,
            final List<PoiSearchResult> results) {
        // The POI results follow the same per-listener copy and cancel rules as the address
        // results.
        for (final LocationSearchTask$SearchStringResultListener listener : getListeners()) {
            // Results have to wait until the listener is called back, because this could run on a separate
            // thread.
            locationSearchTask.postCallback(new SigLocationSearchTask$SearchPoiResultNotification(
                    listener, resultsForSearchQuery, results, getListeners()));
        }
    }

    @Override
    public final void onCityResultsChanged(final LocationSearchTask$SearchQuery resultsForSearchQuery,
            final List<CitySearchResult> results) {
        // The city results follow the same per-listener copy and cancel rules as the address
        // results.
        for (final LocationSearchTask$SearchStringResultListener listener : getListeners()) {
            // Results have to wait until the listener is called back, because this could run on a separate
            // thread.
            locationSearchTask.postCallback(new SigLocationSearchTask$SearchCityResultNotification(
                    listener, resultsForSearchQuery, results, getListeners()));
        }
    }

    @Override
    public final void onPoiCategoryResultsChanged(final LocationSearchTask$SearchQuery resultsForSearchQuery,
            final List<PoiCategorySearchResult> results) {
        // The category results are passed uncopied; the notification neither copies nor releases
        // them.
        for (final LocationSearchTask$SearchStringResultListener listener : getListeners()) {
            // Results have to wait until the listener is called back, because this could run on a separate
            // thread.
            locationSearchTask.postCallback(new SigLocationSearchTask$SearchPoiCategoryResultNotification(
                    listener, resultsForSearchQuery, results, getListeners()));
        }
    }
}
