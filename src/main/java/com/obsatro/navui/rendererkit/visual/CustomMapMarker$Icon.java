package com.obsatro.navui.rendererkit.visual;

/**
 * A set of default icons that can be used for a map marker.
 */
public enum CustomMapMarker$Icon {
    /** Icon used primarily on the select location on map screens. */
    PUSH_PIN(CustomMapMarker$Icon$Offset.PIN),
    /** Icon used for recent destination in search keyboard. */
    RECENT_DESTINATION(CustomMapMarker$Icon$Offset.PIN),
    /** Icon used for search results. */
    SDK_ITEM(CustomMapMarker$Icon$Offset.PIN),
    /** Icon used for map matched points in routing demo. */
    MAP_MATCHED_POINT(CustomMapMarker$Icon$Offset.PIN),
    /** Icon used for non map matched points in routing demo. */
    NON_MAP_MATCHED_POINT(CustomMapMarker$Icon$Offset.PIN),
    /** Icon used for POI (point of interest) in Lookaround. */
    POI(CustomMapMarker$Icon$Offset.PIN),
    /** Icon used for pending waypoint flag on route overview screen. */
    PENDING_WAYPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for pending departure point flag on route overview screen. */
    PENDING_STARTPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for pending destination flag on route overview screen. */
    PENDING_DESTINATIONPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for selected waypoint flag on route overview screen. */
    SELECTED_WAYPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for selected departure point flag on route overview screen. */
    SELECTED_STARTPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for selected destination flag on route overview screen. */
    SELECTED_DESTINATIONPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /**
     * Icon used for selected pause start point flag on route overview screen and in the route
     * teco .
     */
    SELECTED_TRACKSTARTPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /**
     * Icon used for selected pause destination point flag on route overview screen and in the
     * route teco, also used in Junction View.
     */
    SELECTED_TRACKSDESTINATIONPOINT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for road open in area to avoid screen. */
    ROAD_OPEN(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for road open in area to avoid screen (US markers). */
    ROAD_OPEN_US(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for road blocked in area to avoid screen. */
    ROAD_BLOCKED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for route marker on map match editor screen. */
    ROUTE_MARKER(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for straight allowed turn in Junction View. */
    TURN_RESTRICTION_STRAIGHT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for straight not allowed turn in Junction View. */
    TURN_RESTRICTION_STRAIGHT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for slight left allowed turn in Junction View. */
    TURN_RESTRICTION_VEERLEFT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for slight left not allowed turn in Junction View. */
    TURN_RESTRICTION_VEERLEFT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for left allowed turn in Junction View. */
    TURN_RESTRICTION_LEFT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for left not allowed turn in Junction View. */
    TURN_RESTRICTION_LEFT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for hard left allowed turn in Junction View. */
    TURN_RESTRICTION_HARDLEFT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for hard left not allowed turn in Junction View. */
    TURN_RESTRICTION_HARDLEFT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for u turn left allowed in Junction View. */
    TURN_RESTRICTION_UTURNLEFT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for u turn left not allowed in Junction View. */
    TURN_RESTRICTION_UTURNLEFT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for slight right allowed turn in Junction View. */
    TURN_RESTRICTION_VEERRIGHT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for slight right not allowed turn in Junction View. */
    TURN_RESTRICTION_VEERRIGHT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for right allowed turn in Junction View. */
    TURN_RESTRICTION_RIGHT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for right not allowed turn in Junction View. */
    TURN_RESTRICTION_RIGHT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for hard right allowed turn in Junction View. */
    TURN_RESTRICTION_HARDRIGHT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for hard right not allowed turn in Junction View. */
    TURN_RESTRICTION_HARDRIGHT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for u turn right allowed turn in Junction View. */
    TURN_RESTRICTION_UTURNRIGHT_ALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for u turn right not allowed turn in Junction View. */
    TURN_RESTRICTION_UTURNRIGHT_NOTALLOWED(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for Decision Point marker. */
    DECISION_POINT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for Decision Point marker 3D. */
    DECISION_POINT_3D(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for the segmentation arrow. */
    ROUTE_SEGMENT(CustomMapMarker$Icon$Offset.CENTERED),
    /** Icon used for the highway exit info. */
    HIGHWAY_EXIT_INFO(CustomMapMarker$Icon$Offset.CENTERED);

    /**
     * The offset of this icon.
     */
    private final CustomMapMarker$Icon$Offset offset;

    /**
     * Each constant fixes its offset here, and the field is final, so it cannot change at runtime.
     * Any new constant must pick one of the two values. PIN suits icons whose tip marks the spot,
     * such as PUSH_PIN, SDK_ITEM or POI. CENTERED suits flags and arrows drawn over the point,
     * such as the route overview flags, turn restrictions and DECISION_POINT. Picking the wrong
     * one shifts the icon by part of its height relative to the location it marks.
     */
    CustomMapMarker$Icon(CustomMapMarker$Icon$Offset offset) {
        this.offset = offset;
    }

    /**
     * Get the offset.
     * @return the offset.
     * @see CustomMapMarker$Icon$Offset
     */
    public final CustomMapMarker$Icon$Offset getOffset() {
        // The value is fixed per constant. For example, PUSH_PIN.getOffset() returns PIN and
        // ROUTE_SEGMENT.getOffset() returns CENTERED. Callers can use it to choose anchor values
        // for setCustomAnchorPoint, whose documentation points to this enum.
        return this.offset;
    }
}
