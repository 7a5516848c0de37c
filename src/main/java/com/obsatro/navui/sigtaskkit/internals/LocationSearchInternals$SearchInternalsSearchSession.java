/*
 * Handle for one location search, carrying its query, search location, results listener, request
 * id, status and byte result code. It also holds map code and house number match flags and the
 * unmatched house number text. Pending results are tracked as a count that addPendingResults
 * raises and removePendingResults lowers.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.search.SigSearchResult;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

/**
 * Handle of location search
 */
public interface LocationSearchInternals$SearchInternalsSearchSession {
    /**
     * Takes a number of results, not a single result.
     */
    void addPendingResults(int results);
    void clearResultCode();
    SigSearchResult getBestUnmatchedResult();
    int getCurrentPage();
    LocationSearchInternals$SearchResultsListener getListener();
    void getNextPageOfResults();
    int getRequestId();
    byte getResultCode();
    Wgs84Coordinate getSearchLocation();
    LocationSearchTask$SearchQuery getSearchQuery();
    String getSearchString();
    LocationSearchInternals$SearchStatus getStatus();
    String getUnmatchedHouseNumber();
    boolean hasMapCodeMatched();
    boolean hasMatchedHouseNumber();
    boolean isComplete();
    void release();
    void removePendingResults(int results);
    void setMapCodeMatched(boolean mapCodeMatched);
    void setMatchedHouseNumber(boolean houseNumberMatched);
    void setResultCode(byte resultCode);
    void setSearchString(String searchString);
    /**
     * Stores the unmatched house number together with the search result it belongs to.
     */
    void setUnmatchedHouseNumber(String unmatchedHouseNumber, SigSearchResult result);
    void start();
}
