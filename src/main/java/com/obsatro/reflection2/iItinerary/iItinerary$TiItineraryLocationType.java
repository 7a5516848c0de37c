package com.obsatro.reflection2.iItinerary;

/**TiItineraryLocationType

 *	Specifies the type of an itinerary location

 */

public final class iItinerary$TiItineraryLocationType {

    /** Location that the itinerary must include */
    public static final short EiItineraryLocationTypeMustVisit = 0;

}
