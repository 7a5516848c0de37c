package com.obsatro.navui.appkit;

/**
 * Marker type for the search screen; it declares no members itself.
 */
public interface SearchScreen extends AppScreen {

    /**
     * The three kinds of hierarchical search; the values carry no data.
     */
    public enum HierarchicalSearchType {
        ADDRESS,
        POI,
        LATLONG;
    }

    /**
     * Only ADDRESS, POI and CITY count toward pagination. Category, loading and none-found placeholder
     * rows are excluded, so they never inflate the result count.
     */
    public enum ResultItemType {
        ADDRESS (true),
        POI (true),
        CITY (true),
        POI_CATEGORY(false),
        POI_LOADING (false),
        ADDRESS_LOADING(false),
        POI_NONE_FOUND(false),
        ADDRESS_NONE_FOUND(false);

        /** Whether or not result should be counted. Used for determining correct result list pagination behaviour. */
        private final boolean includedInCount;

        /**
         * Constructs the enum value out of the arguments.
         * @param includedInCount value to assign to the internal {@link #includedInCount} member.
         */
        ResultItemType(boolean includedInCount) {
            this.includedInCount = includedInCount;
        }

        /**
         * Returns {@code true} if result should be included in the result count and be taken into account for pagination.
         * @return {@code true} if result should be included in the result count and be taken into account for pagination.
         */
        public final boolean isIncludedInCount() {
            return this.includedInCount;
        }
    }

    /**
     * Two presentation modes: results shown as a list or on the map.
     */
    public enum ScreenMode {
        ITEMS_AS_LIST,
        ITEMS_ON_MAP
    }

    /**
     * Most modes come in plain and _FIXED pairs; reordering changes ordinal() values.
     */
    public enum SearchMode {
        NEAR_ME,
        NEAR_ME_FIXED,
        MAP_AREA,
        WHOLE_MAP,
        IN_CITY,
        ALONG_ROUTE,
        ALONG_ROUTE_FIXED,
        NEAR_DESTINATION,
        NEAR_DESTINATION_FIXED,
        NEAR_POINT_ON_MAP,
        NEAR_POINT_ON_MAP_FIXED,
        NEAR_DEPARTURE_POINT,
        NEAR_DEPARTURE_POINT_FIXED,
        USING_COORDINATES,
        USING_COORDINATES_FIXED,
        IN_PRESPECIFIED_AREA;
    }

    /**
     * The values carry no data; reordering them changes each ordinal() value.
     */
    public enum Verb {
        DRIVE_TO,
        SET_HOME,
        TRAVEL_VIA,
        ADD_FAVORITE,
        SET_THRILL_DESTINATION,
        SET_WORK,
        UPDATE
    }
}
