package com.obsatro.navui.appkit;

import android.widget.ListAdapter;

/**
 * Screens composited of modifiers list
 * 
 */
public interface LocationModifiers {

    /**
     * These are types of modifiers/search types used in process of search
     */
    public enum LocationModifierType {
        /**
         * Modifier indicates search should be related to whole map
         */
        WHOLE_MAP(false),

        /**
         * Modifier indicates search should be included inside currently rendered area
         */
        MAP_AREA(false),

        /**
         * Modifier indicates search should be near my position
         */
        NEAR_ME(false),

        /**
         * Similar to {@link #NEAR_ME} but anchor point is fixed.
         */
        NEAR_ME_FIXED(true),

        /**
         * Modifier indicates search should be in specified city
         */
        IN_CITY(false),

        /**
         * Modifier indicates search should be in specified area
         */
        IN_PRESPECIFIED_AREA(true),

        /**
         * Modifier indicates search should be along current route
         */
        ALONG_ROUTE(false),

        /**
         * Search along the route from pre-specified starting location
         */
        ALONG_ROUTE_FIXED(true),

        /**
         * Modifier indicates search should be near destination
         */
        NEAR_DESTINATION(false),

        /**
         * Search near destination from pre-specified starting location
         */
        NEAR_DESTINATION_FIXED(true),

        /**
         * Modifier indicates search should be in proximity of given point
         */
        NEAR_POINT_ON_MAP(false),

        /**
         * Search in proximity of pre-specified point
         */
        NEAR_POINT_ON_MAP_FIXED(true),

        /**
         * Modifier indicates search should be in proximity to the departure
         */
        NEAR_DEPARTURE_POINT(false),

        /**
         * Search in proximity to the pre-specified point
         */
        NEAR_DEPARTURE_POINT_FIXED(true),

        /**
         * Modifier indicates search should be around user specified coordinates
         */
        USING_COORDINATES(false),

        /**
         * Search around pre-specified coordinates
         */
        USING_COORDINATES_FIXED(true),

        /**
         * Each *_FIXED type and IN_PRESPECIFIED_AREA pass true, and all others pass false.
         * WHOLE_MAP, MAP_AREA and IN_CITY have no *_FIXED variant. The lone semicolon lets
         * constants be added or reordered without editing trailing commas.
         */
        ;

        /**
         * Set once per constant in the constructor and never changed, so each type's fixed state
         * is constant for the whole run.
         */
        private final boolean fixed;

        private LocationModifierType(boolean fixed) {
            this.fixed = fixed;
        }

        /**
         * If true this indicates that this modifier type has fixed properties (place, area, etc) set already. No need to get any further
         * information from user to perform the search.
         * 
         * @return true if modifier type is fixed
         */
        public final boolean isFixedModifier() {
            // This method is final, so no constant-specific body can override the stored flag.
            return fixed;
        }
    }

    /**
     * Options affecting which location modifiers are available.
     */
    public enum LocationModifierOptions {

        /** Modifiers are for predefined search. */
        IS_PREDEFINED_SEARCH,

        /** Specifies if there is an active route. */
        HAS_ACTIVE_ROUTE,

        /** Do we have any point to search around? */
        SHOW_POINT_ON_MAP,

        /** Show departure point instead of my position when searching. */
        ENABLE_DEPARTURE_POINT,

        /** Should set up coordinates modifier be enabled? */
        ENABLE_COORDINATE_SEARCH,

        /** Should the map area modifier be shown? */
        SHOW_MAP_AREA,

        /** Should the map area change button be shown? */
        SHOW_MAP_AREA_CHANGE_BUTTON,;
    }

    /**
     * Change / create adapter for this instance
     * 
     * @param option
     *            modifier
     */
    void createAndUpdateListAdapter(LocationModifierType option);

    /**
     * Retrieves resource identifier of icon corresponding to given modifier
     * 
     * @param option
     *            modifier id
     * @return resource id
     */
    int getIcon(LocationModifierType option);

    /**
     * Retrieve label for modifier
     * 
     * @param option
     *            modifier
     * @return label for modifier
     */
    String getString(LocationModifierType option);

    /**
     * Retrieves search radius for given modifier
     * 
     * @param option
     *            modifier
     * @return search radius
     */
    int getSearchRadius(LocationModifierType option);

    /**
     * Checks whether given modifier is enabled.
     * 
     * @param option
     *            modifier to check
     * @return true if enabled, false otherwise.
     */
    boolean isEnabled(LocationModifierType option);

    /**
     * Checks whether given modifier is visible.
     * 
     * @param option
     *            modifier to check
     * @return true if visible, false otherwise.
     */
    boolean isVisible(LocationModifierType option);

    /**
     * Does this modifier type use some information?
     * 
     * @param modifier
     *            for which to check
     * @return true if uses, false otherwise.
     */
    boolean usesModifierInfo(LocationModifierType modifier);

    /**
     * Does this modifier require user to further input for detail information?
     * 
     * @param modifier
     *            for which to check
     * @return true if info is editable, false otherwise
     */
    boolean modifierInfoIsEditable(LocationModifierType modifier);

    /**
     * Retrieves list adapter to show list of modifiers
     * 
     * @return adapter, box it into list view
     */
    ListAdapter getListAdapter();

}
