package com.obsatro.navui.taskkit.search;

/**
 * Returned by SearchResult.getResultType. Each constant notes which result kinds may currently
 * carry it; POI_CATEGORY applies only to POI categories.
 */
public enum SearchResult$ResultType
    {
        /**
         * For now, only addresses and POIs can have this type
         */
        SUGGESTED_NAVIGATION_DESTINATION,

        /**
         * For now, only addresses and POIs can have this type
         */
        NAVIGATION_DESTINATION,

        /**
         * For now, only a city can have this type
         */
        NAVIGATION_SEARCH_AREA,

        /**
         * For now, only an address can have this type
         */
        NAVIGATION_PARTIAL_ADDRESS,

        /**
         * For now, only POI categories can have this type
         */
        POI_CATEGORY,
    }
