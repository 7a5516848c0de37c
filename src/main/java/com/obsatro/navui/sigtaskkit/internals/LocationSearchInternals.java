package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.currentposition.PositionProvider;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

/**
 * Interface for location search internals.
 *
 */
public interface LocationSearchInternals extends Internal {

    /**
     * Get the max search string length.
     * @return max search string length.
     */
    int getMaxSearchStringLength();

    /**
     * Start a search.
     * 
     * @param searchSession the search session.
     */
    void search(LocationSearchInternals$SearchInternalsSearchSession searchSession);

    /**
     * Create a new search session.
     *
     * @param searchQuery the search query.
     * @param searchLocation the {@link Wgs84Coordinate}.
     *
     * @return the search session.
     */
    LocationSearchInternals$SearchInternalsSearchSession createSearchSession(final LocationSearchTask$SearchQuery searchQuery, final Wgs84Coordinate searchLocation,
                                                     final LocationSearchInternals$SearchResultsListener listener);

    /**
     * Release a search session.
     * 
     * @param searchSession the search session.
     */
    void releaseSession(LocationSearchInternals$SearchInternalsSearchSession searchSession);

    /**
     * Fetch more search results (get the next page of results).
     * 
     * @param searchSession the search session.
     */
    void getNextPageOfResults(LocationSearchInternals$SearchInternalsSearchSession searchSession);

    /**
     * Release a location.
     */
    void releaseLocation(long requestId, boolean isSignatureLocation);

    /**
     * Set the timing provider to be used.
     *
     * @param provider the {@link TimeProvider} to be used.
     */
    void setTimingProvider(TimeProvider provider);

    /**
     * Set the location provider to be used.
     *
     * @param provider the {@link LocationProvider} to be used.
     */
    void setLocationProvider(LocationProvider provider);
    /**
     * Set the position provider to be used.
     *
     * @param provider the {@link PositionProvider} to be used.
     */
    void setPositionProvider(PositionProvider provider);
}
