package com.obsatro.navui.taskkit.search;

/**
 * Options are combined in the EnumSet returned by SearchQuery.getOptions, so several apply to one
 * query at once. EnumSet iterates in declaration order, so reordering these constants changes the
 * order in which a query's options are visited.
 */
public enum LocationSearchTask$SearchOptions
{
    /** Search a single address for the given location */
    SEARCH_ADDRESSES,
    /** Search for the city of the given location */
    SEARCH_CITIES,
    /** Search POIs at the given location */
    SEARCH_POIS,
    /** Search for suggestions (before it is complete) at the given location */
    SEARCH_POI_SUGGESTIONS,
    /** Searches for POI going to be on the route, using the given waypoints */
    SEARCH_ALONG_ROUTE,
    /** Adds a new search destination near the destination of the current navigation data (typically the route). */
    SEARCH_NEAR_ROUTE_DESTINATION,
    /** Keeps search against changes of onboard maps */
    KEEP_SEARCH_UPDATED,
    /** Ignore POI category waypoints */
    IGNORE_POI_CATEGORY_WAYPOINTS,
    /** Searches near the departure point */
    SEARCH_NEAR_DEPARTURE_POINT,
    /** Doesn't make an assumption for the category of POI on the Search String */
    NO_POI_CATEGORY_ASSUMPTION,
    /** Within the configured Search Area, default means everything within the area */
    SEARCH_WHOLE_MAP,
    /** Searches around the user's current position */
    SEARCH_NEAR_ME,
    /** Searches in list of user's recent destinations */
    SEARCH_RECENT_DESTINATIONS,
    /** Searches in user's list of favourites */
    SEARCH_FAVORITES,
    /** Searches for post codes */
    SEARCH_POST_CODES,
    /** Given a POI category, also search for all its subcategories */
    MULTIPLY_RESULTS_BY_SUB_CATEGORIES,
    /** Search in list of user's recent cities. */
    SEARCH_RECENT_CITIES,
    /** Search in list of user's recent streets. */
    SEARCH_RECENT_STREETS,
}
