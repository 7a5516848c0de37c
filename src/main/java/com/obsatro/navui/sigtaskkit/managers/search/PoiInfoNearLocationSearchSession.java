package com.obsatro.navui.sigtaskkit.managers.search;

import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals.QueryHandle;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager;
import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.SearchResult$ResultDisplayLocation;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;

/** Finds POI's within a given radius around a location. */
public final class PoiInfoNearLocationSearchSession extends PoiInfoSearchNearLocationSession
		                                                implements PoiCategoryInternals$PoiCategoriesListener,
		                                                SearchManager$SearchManagerSessionListener2 {

    /** Separate lock for categorySearch. */
    private final Object lock3 = new Object();
    /**
     * Set only while the per-category child searches run, guarded by lock3, and cleared when that
     * search completes.
     */
    private MultipleSearchSession categorySearch;
    /**
     * Kept so child sessions can search around the same location.
     */
    private Wgs84Coordinate coordinate;

	/**
	 * Create a new PoiInfoNearLocationSearchSession.
	 *
	 * @param searchQuery		  the search query; this can have both a text condition and a poi category.
	 * @param coordinate 		  the location around which to search
	 * @param locationInfoManager the LocationInfoManager from which to query the information about the POIs
	 * @param control
	 * @param listener 		  a listener that will receive notification of events that happen during the search;
	 */
	public PoiInfoNearLocationSearchSession(final LocationSearchTask$SearchQuery searchQuery,
	                                        final Wgs84Coordinate coordinate,
	                                        final LocationInfoManager locationInfoManager,
	                                        final SearchSessionControl control,
	                                        final SearchManager$SearchManagerSessionListener2 listener) {
		super(searchQuery, coordinate, locationInfoManager, control, listener);
		this.coordinate = coordinate;
	}
	
    @Override
    protected final QueryHandle startQuery(final LocationSearchTask$SearchQuery searchQuery,
                                     final Wgs84Coordinate coordinate,
                                     final short pageSize) {
        // resultCount starts from zero on every start.
        resultCount = 0;

        QueryHandle queryHandle = null;

        Object osq = searchQuery.getObject("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", null);

        // With a category type and no category object under the key, categories are looked up
        // first and no query handle is returned. The child sessions created in onPoiCategories
        // carry the key, so they take the direct search path below.
        if (searchQuery.getPoiCategory() != null && null == osq) {
            if (Log.verboseEnabled) {
                StringBuilder sb = new StringBuilder("doSearch doing POI category search for ");
                sb.append("categoryType with search radius ");
                sb.append(searchQuery.getSearchRadius());
            }
            getLocationInfoManager().getCategoryByCategoryType(getSearchQuery().getPoiCategory(), this);
        } else {
            if (Log.verboseEnabled) {
                StringBuilder sb = new StringBuilder("doSearch searching for POIs in the category :");
                SigPoiCategory spc = osq instanceof SigPoiCategory ? (SigPoiCategory) osq : null;
                final String catname = spc != null ? spc.getName() : null;
                sb.append(catname);
                sb.append(" with search radius ");
                sb.append(searchQuery.getSearchRadius());
            }
            // A value that is not a SigPoiCategory is searched as no category.
            final SigPoiCategory category = osq instanceof SigPoiCategory ? (SigPoiCategory) osq : null;
            queryHandle = getLocationInfoManager().findPoisNearLocation(coordinate, searchQuery.getSearchString(),
                    category, searchQuery.getSearchRadius(), this, 0, pageSize, searchQuery.getMaxResultCount());

        }
        // Null on the category lookup path. That search continues in onPoiCategories or
        // onPoiCategoriesError.
        return queryHandle;
    }

	// Start multiple sub-searches if a POI category search has been set.
	@Override
	public final void onPoiCategories(List<SigPoiCategory> categories) {
		// No category of the type: the search completes with no results.
		if (categories.isEmpty()) {
			if (!isReleased()) {
				notifySearchComplete();
			}
			return;
		}
		// lock3 and the null check allow at most one MultipleSearchSession. A released session
		// ignores the categories.
		synchronized (lock3) {
			// Only start the category searches once.
			if (!isReleased() && categorySearch == null) {
				final SigSearchQuery sigSearchQuery = (SigSearchQuery) getSearchQuery();
				// This session listens to the combined search, so its events arrive through the
				// listener methods below.
				categorySearch = new MultipleSearchSession(sigSearchQuery, getControl(), this);
				for (SigPoiCategory category : categories) {
					// Each child gets its own copy of the query with the key set, so that child
					// searches its one category directly.
					final SigSearchQuery childQuery = new SigSearchQuery(sigSearchQuery);
					childQuery.putObject("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", category);
					if (Log.verboseEnabled) {
						StringBuilder sb = new StringBuilder("onPoiCategories creating child session to search for POI category ");
						sb.append(category.getName());
					}
					categorySearch.addSession(getControl().createPoiNearLocationSearchSession(
							childQuery, coordinate, categorySearch));
				}
				categorySearch.start();
			}
		}
	}

	// Propagate errors.
	@Override
	public final void onPoiCategoriesError(int error) {
		notifySearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
	}

	// Nothing to do on creation.
	@Override
	public final void onSearchCreated(final LocationSearchTask$SearchQuery searchQuery,
	                            final LocationSearchTask$SearchSession searchSession) {
	}

	// Propagate search completion, indicating the proper search result code and/or search error.
	@Override
	public final void onSearchComplete(final LocationSearchTask$SearchQuery searchQuery,
	                             final int resultCount,
	                             final LocationSearchTask$SearchResultCode resultCode) {
		if (!isReleased()) {
			boolean found = false;
			synchronized (lock3) {
				// Only completion of the current combined search counts, matched by query
				// identity. Any other completion is reported as an error.
				if (categorySearch!=null && categorySearch.getSearchQuery() == searchQuery) {
					// resultCount already holds the results forwarded in onNewResults.
					categorySearch = null;
					this.resultCode = resultCode;
					found = true;
				}
			}
			// Propagate to listener iff search was actually found.
			if (found) {
				notifySearchComplete();
			} else {
				notifySearchError(LocationSearchTask$SearchError.INTERNAL_SEARCH_ERROR);
			}
		}
	}

	@Override
	public final void onSearchError(final LocationSearchTask$SearchQuery searchQuery,
	                          final LocationSearchTask$SearchError searchError) {
		notifySearchError(searchError);
	}

	// Propagate information.
	@Override
	public final void onSearchInformation(final LocationSearchTask$SearchQuery searchQuery,
	                                final LocationSearchTask$SearchInformation searchInformation,
	                                final String informationMessage,
	                                final SearchResult optionalInvalidSearchResult) {
		notifySearchInformation(searchInformation, informationMessage, optionalInvalidSearchResult);
	}

	// Propagate new results.
	@Override
	public final void onNewResults(final LocationSearchTask$SearchQuery searchQuery,
	                         final List<SearchResult> newResults,
	                         final SearchResult$ResultDisplayLocation resultDisplayLocation) {
		// Released sessions drop new results. Results are forwarded under this session's query,
		// not the child's.
		if (!isReleased()) {
			resultCount += newResults.size();
			getListener().onNewResults(query, newResults, resultDisplayLocation);
		}
	}
}
