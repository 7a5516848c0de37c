/*
 * Lists the kinds of image a map context popup can show. A few constants also hold mutable state:
 * a custom icon string on CUSTOM_POI, a resource id on POI, TRAFFIC_INCIDENT, SAFETY_LOCATION and
 * SEARCH_PROVIDER, and a background color on TRAFFIC_INCIDENT. Each enum constant is a single
 * instance, so these values are shared by every user of that constant, and the last write wins.
 * Reading or writing a value on a constant not allowed to hold it throws IllegalStateException
 * rather than returning a default.
 */
package com.obsatro.navui.viewkit;

public enum NavMapContextPopupView$ImageType {
        NONE,
        ROUTE_FASTEST, // routes images
        ROUTE_SHORTEST,
        ROUTE_MOST_ECONOMICAL,
        ROUTE_WINDING,
        ROUTE_AVOID_MOTORWAYS,
        ROUTE_WALKING,
        ROUTE_BICYCLE,
        TRACK_ROUTE,
        ITINERARY,
        ALTERNATIVE_ROUTE,

        FAVORITE,
        DESTINATION,
        POI,
        CUSTOM_POI,
        HOME,
        WAYPOINT,
        TRAFFIC_INCIDENT,
        CURRENT_LOCATION,
        LAT_LONG,
        DEPARTURE,
        SAFETY_LOCATION,
        SEARCH_PROVIDER,
        MARKED_LOCATION,
        HIGHWAY_EXIT_RIGHT,
        HIGHWAY_EXIT_LEFT,
        TRUCK_ROUTE_FASTEST,
        TRUCK_ROUTE_SHORTEST,
        WORK,
        TOLL_ROAD,
        FERRY;
        
        /**
         * Null until setCustomIcon is called on CUSTOM_POI; no other constant can read or write
         * it.
         */
        private String customIcon;
        /**
         * Zero until setBackgroundColor is called; only TRAFFIC_INCIDENT may hold it.
         */
        private int backgroundColor;
        /**
         * Zero until set on one of the four constants that setResourceId accepts.
         */
        private int resourceId;

        /**
         * Returns this so the call can sit inline, e.g. CUSTOM_POI.setCustomIcon(icon) used
         * directly as an attribute value; any other constant throws without storing.
         */
        public final NavMapContextPopupView$ImageType setCustomIcon(String customIcon) {
            if (this == CUSTOM_POI) {
                this.customIcon = customIcon;
            } else {
                throw new IllegalStateException("Only ImageType.CUSTOM_POI can use a custom icon");
            }

            return this;
        }

        public final String getCustomIcon() {
            if (this == CUSTOM_POI) {
                return customIcon;
            } else {
                throw new IllegalStateException("Only ImageType.CUSTOM_POI can use a custom icon");
            }

        }
        
        public final NavMapContextPopupView$ImageType setResourceId(int resourceId) {
            if (this == POI || this == TRAFFIC_INCIDENT || this == SAFETY_LOCATION || this == SEARCH_PROVIDER) {
                this.resourceId = resourceId;
            } else {
                throw new IllegalStateException("Only ImageType.POI, TRAFFIC_INCIDENT, SAFETY_LOCATION and SEARCH_PROVIDER can use a resource id");
            }
            
            return this;
        }

        /**
         * The getter repeats the setter's four-constant check, so reading the id from e.g. HOME
         * throws instead of returning 0.
         */
        public final int getResourceId() {
            if (this == POI || this == TRAFFIC_INCIDENT || this == SAFETY_LOCATION || this == SEARCH_PROVIDER) {
                return resourceId;
            } else {
                throw new IllegalStateException("Only ImageType.POI, TRAFFIC_INCIDENT, SAFETY_LOCATION and SEARCH_PROVIDER can use a resource id");
            }
        }
        
        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public final void setBackgroundColor(int backgroundColor) {
            if (this == TRAFFIC_INCIDENT) {
                this.backgroundColor = backgroundColor;
            } else {
                throw new IllegalStateException("changing background is applicable only for ImageType.TRAFFIC_INCIDENT");
            }
        }
        
        public final int getBackgroundColor() {
            if (this == TRAFFIC_INCIDENT) {
                return backgroundColor;
            } else {
                throw new IllegalStateException("background is applicable only for ImageType.TRAFFIC_INCIDENT");
            }
        }
    }
