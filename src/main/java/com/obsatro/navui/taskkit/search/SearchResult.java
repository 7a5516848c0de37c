package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.Location2;

/**
 * A result of a search.
 */

public interface SearchResult
{
    /**
     * @return serializable form of this object that can be used to restore the result later.
     */
    SearchResult$SerializableSearchResult persist();

    /**
     * @return the type of result this is
     */
    SearchResult$ResultType getResultType();

    /**
     * @return the distance in meters from the SearchAreaLocation, Invalid if not.
     */
    int getDistanceFromSearchLocationInMeters();

    /**
     * @return a score to determine how important we deem this result. Higher values are more important than lower values.
     */
    int getSearchScore();

    /**
     * @return the location associated with it, null if none
     */
    Location2 getLocation();

    /**
     * @return the radius surrounding the location for which this search result is valid.
     */
    int getLocationRadius();

    /**
     * @return 0 if not, otherwise the route offset where we merge with the current route
     */
    int getRelatedRouteOffset();

    /**
     * @return the area associated with this result in case we deal with city results, can be null if we deal with addresses or pois
     */
    SearchArea getSearchArea();

    /**
     * Makes a copy of SearchResults. Can be used by adapters to control the lifecycle of a SearchResult
     * by making a copy before adding it to the adapter.
     * @return a copy of SearchResult
     */
    SearchResult copy();

    /**
     * Release any resources held by the object.
     */
    void release();
}
