package com.obsatro.reflection2.iItinerary;

/**TiItineraryLocation

 *	An itinerary location.

 */

public final class iItinerary$TiItineraryLocation {

    /** Location handle (to be released through ReleaseLocationHandles) */
    public final long locationHandle;
    /** Location type */
    public final short type;

    /**
     * The handle arrives as an unsigned 32-bit value, hence long. The type arrives as one unsigned
     * byte.
     */
    public iItinerary$TiItineraryLocation(long locationHandle, short type) {
        this.locationHandle = locationHandle;
        this.type = type;
    }

}
