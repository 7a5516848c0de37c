package com.obsatro.reflection2.iItinerary;

/**TiItineraryReplyStatus

 *	Specifies the type of reply to itinerary queries.

 */

public final class iItinerary$TiItineraryReplyStatus {

    /** The reply contains a list of items */
    public static final short EiItineraryReplyStatusSuccess = 0;
    /** There are no items */
    public static final short EiItineraryReplyStatusEndOfResult = 1;
    /** There was a problem processing the query */
    public static final short EiItineraryReplyStatusProcessingProblem = 2;
    /** Some of the query parameters were invalid */
    public static final short EiItineraryReplyStatusBadParameters = 3;

}
