package com.obsatro.reflection2.iItinerary;

/**

 * Interface description for interface iItinerary

 * Itinerary service interface

 * The  interface allows clients to retrieve and modify information on saved itineraries

 */

public interface iItinerary {

    /** Maximum number of labels that can be associated with an itinerary */
    public static final short KiItineraryMaxLabels = 255;
    /** Maximum number of locations that can listed in an itinerary */
    public static final short KiItineraryMaxLocations = 255;
    /** Maximum number of itineraries */
    public static final int KiItineraryMaxItineraries = 65535;
    /** Maximum itinerary name length */
    public static final short KiItineraryMaxItineraryNameLength = 16383;
    /** Maximum itinerary label length */
    public static final short KiItineraryMaxLabelLength = 16383;
    /** Maximum location name length */
    public static final short KiItineraryMaxLocationNameLength = 16383;

}
