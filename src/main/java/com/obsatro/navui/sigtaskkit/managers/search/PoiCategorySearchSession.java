package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.search.SigPoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The search session that matches on POI Categories given the search string.
 */
public final class PoiCategorySearchSession extends SigSearchLocationSessionBase implements
        PoiCategoryInternals$PoiCategoriesListener {

    private final LocationInfoManager infoManager;

    /**
     * Create a session to retrieve POI Categories given a search string.
     * @param searchQuery The query for this search session.
     * @param infoManager The information manager to use in this session.
     * @param control The control for this session.
     * @param sessionListener The listener for the found results.
     */
    public PoiCategorySearchSession(final LocationSearchTask$SearchQuery searchQuery,
                                    final LocationInfoManager infoManager,
                                    final SearchSessionControl control,
                                    final SearchManager$SearchManagerSessionListener2 sessionListener) {
        super(searchQuery, control, sessionListener);
        this.infoManager = infoManager;
    }

    @Override
    final void doStart() {
        // The search string is looked up, and the answer arrives in onPoiCategories or
        // onPoiCategoriesError.
        infoManager.getPoiInformationBySearch(this.query.getSearchString(), this);
    }

    @Override
    public final void onPoiCategories(final List<SigPoiCategory> poiCategories) {
        // One result is made per category, built from the category code and the information
        // manager.
        final List<SearchResult> results = new ArrayList<SearchResult>(poiCategories.size());

        for (SigPoiCategory cat : poiCategories) {
            results.add(new SigPoiCategorySearchResult(cat.getCategoryCode(), infoManager));
        }
        deliverResults(results, SearchResult$ResultDisplayLocation.POI);
        // The session completes even when the list is empty, in which case no results are
        // delivered.
        notifySearchComplete();
    }

    @Override
    public final void onPoiCategoriesError(int errorCode) {
        // The error code passed in is not forwarded. Every failure is reported to the listener as
        // INTERNAL_SEARCH_ERROR under this session's query.
        getListener().onSearchError(getSearchQuery(), LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
    }
}
