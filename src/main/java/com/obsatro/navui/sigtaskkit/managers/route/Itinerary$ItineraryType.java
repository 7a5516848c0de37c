package com.obsatro.navui.sigtaskkit.managers.route;

/**
 * The list possible types for an Itinerary
 */
public enum Itinerary$ItineraryType {
    /**
     * An itinerary that is a single departure or destination, with vias
     */
    EXTERNAL,
    
    /**
     * An itinerary that is an immediate destination for guidance
     */
    FROM_A_TO_B,
    /**
     * An itinerary that is from the current or last known position
     */
    FROM_CURRENT_POSITION,
    /**
     * A stored itinerary
     */
    CLOUD
}
