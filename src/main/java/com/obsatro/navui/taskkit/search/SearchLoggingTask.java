package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.Poi2$SearchTarget;
import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * Records search activity. logPoiSearch stores the results of the last search before a POI is
 * selected, and updatelogPoiSearch revises that record.
 */
public interface SearchLoggingTask extends Task
{
    /**
     * Log search
     * @param searchString Input search string
     * @param searchType Type of search
     * @param searchDetails Contextual information about the search
     */
    void logFailedSearch(String searchString, SearchLoggingTask$SearchType searchType, String searchDetails, Poi2$SearchTarget searchTarget);

    /**
     * Log details when the user navigates to a POI
     * @param currentLocation Current location (A place, POI or coordinate) where the user is located
     * */
    void logPoiNavigate(Location2 currentLocation);

    /**
     * Log the POIs of the last search before selecting a POI
     */
    void logPoiSearch(List<Poi2> lastPOISearch);


    /**
     * Update log search details
     */
    void updatelogPoiSearch(List<Poi2> lastPOISearch);

    /**
     * Set the departure point of the route, going from a place, POI or coordinate, according to
     * the origin of the journey
     */
    void setDeparturePointFlag(Location2 departurePoint);

    /**
     * Close current search
     */
    void closeCurrentLoggingSession();

    /**
     * Log when the user select one POI
     */
    void logPoiSelected(Poi2 poi);
}
