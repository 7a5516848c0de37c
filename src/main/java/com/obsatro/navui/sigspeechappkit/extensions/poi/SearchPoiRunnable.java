/*
 * Runs the queries strictly one at a time on a single LocationSearchTask. run starts the first
 * query, each onSearchComplete starts the next, and once the list is used up the listener gets
 * onSearchFinished. POI results arrive through onSearchPoiResult and are appended under a lock on
 * the result list; getSearchResult copies that list under the same lock, so other threads can read
 * while results come in. An error stops the chain: onSearchError tells the listener and starts no
 * further query. release cancels the query last started and releases the task.
 */
package com.obsatro.navui.sigspeechappkit.extensions.poi;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.LocationResourceWrapper;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SessionResourcesManager;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs POI search queries one after another on the task thread and collects the POIs found. Each
 * POI's location is handed to the session resources, so it lives until the speech session ends.
 */
public class SearchPoiRunnable implements Runnable, LocationSearchTask$SearchStringResultListener {

    private final List<LocationSearchTask$SearchQuery> queries;
    private final AppContext appContext;
    /**
     * When true, run looks up the current country first so getCountryId can report it.
     */
    private final boolean cutPoiNameFromAddress;
    private final SearchPoiListener listener;
    private final SessionResourcesManager sessionResources;
    private final List<PoiSearchResult> results = new ArrayList<PoiSearchResult>();
    private LocationSearchTask searchTask;
    /**
     * Index of the next query to start; once a query has started it is one past the running query,
     * which release uses to cancel it.
     */
    private int nextQuery;
    /**
     * Stays COUNTRY_UNKNOWN unless run finds a current country with a code; volatile so a read on
     * another thread sees the value run wrote.
     */
    private volatile ISO3166Map.CountryId countryId = ISO3166Map.CountryId.COUNTRY_UNKNOWN;

    public SearchPoiRunnable(final List<LocationSearchTask$SearchQuery> queries, final AppContext appContext,
            final boolean cutPoiNameFromAddress, final SearchPoiListener listener,
            final SessionResourcesManager sessionResources) {
        this.queries = queries;
        this.appContext = appContext;
        this.cutPoiNameFromAddress = cutPoiNameFromAddress;
        this.listener = listener;
        this.sessionResources = sessionResources;
    }

    @Override
    public void run() {
        if (cutPoiNameFromAddress) {
            // Near the current location the address is formatted for the current country.
            final CurrentPositionTask positionTask = appContext.getTaskKit().newTask(CurrentPositionTask.class);
            final Country country = positionTask.getCurrentCountry();
            if (country != null && country.getCountryCode() != null) {
                countryId = country.getCountryCode();
            }
            // The position task is needed only for this one lookup, so it is released before the
            // search starts.
            positionTask.release();
        }
        searchTask = appContext.getTaskKit().newTask(LocationSearchTask.class);
        // Each run starts from the first query.
        nextQuery = 0;
        startNextQuery();
    }

    private void startNextQuery() {
        if (nextQuery < queries.size()) {
            // Post-increment: the query at the old index starts and nextQuery moves past it; for
            // example, with two queries the first call starts index 0 and leaves nextQuery at 1.
            searchTask.queryFromSearchString(queries.get(nextQuery++), this);
        } else {
            listener.onSearchFinished();
        }
    }

    @Override
    public void onSearchPoiResult(final LocationSearchTask$SearchQuery query, final List<PoiSearchResult> poiResults) {
        if (poiResults != null) {
            synchronized (results) {
                for (final PoiSearchResult result : poiResults) {
                    results.add(result);
                    sessionResources.addResource(new LocationResourceWrapper(result.getPoiLocation()));
                }
            }
        }
    }

    @Override
    public void onSearchComplete(final LocationSearchTask$SearchQuery searchQuery, final int resultCount,
            final LocationSearchTask$SearchResultCode resultCode) {
        // The next query is started whatever the result code or count, so a query that finds no
        // POIs does not end the search.
        startNextQuery();
    }

    @Override
    public void onSearchError(final LocationSearchTask$SearchQuery searchQuery, final LocationSearchTask$SearchError error) {
        listener.onSearchError();
    }

    @Override
    public void onSearchInformation(final LocationSearchTask$SearchQuery searchQuery,
            final LocationSearchTask$SearchInformation searchInfo, final String situationMessage,
            final SearchResult associatedResult) {
    }

    @Override
    public void onSearchPoiCategoryResult(final LocationSearchTask$SearchQuery query,
            final List<PoiCategorySearchResult> categoryResults) {
    }

    @Override
    public void onSearchAddressResult(final LocationSearchTask$SearchQuery query, final List<AddressSearchResult> addressResults) {
    }

    @Override
    public void onSearchCityResult(final LocationSearchTask$SearchQuery query, final List<CitySearchResult> cityResults) {
    }

    /**
     * @return a copy of the POIs found so far.
     */
    public List<PoiSearchResult> getSearchResult() {
        synchronized (results) {
            return new ArrayList<PoiSearchResult>(results);
        }
    }

    /**
     * @return the country the addresses of the results are formatted for.
     */
    public ISO3166Map.CountryId getCountryId() {
        return countryId;
    }

    /**
     * Stops a running query and releases the search task.
     */
    public void release() {
        final LocationSearchTask task = searchTask;
        if (task != null) {
            // Worked example: with three queries and the second one running, nextQuery is 2, so
            // queries.get(1) is cancelled; at 0 nothing has started and nothing is cancelled.
            if (nextQuery > 0 && nextQuery <= queries.size()) {
                task.cancelSearch(queries.get(nextQuery - 1));
            }
            task.release();
            searchTask = null;
        }
    }
}
