package com.obsatro.reflection2.iItinerary;

/**TiItineraryStorageLocation

 *	A location within an itinerary as it is stored in itinerary storage.

 *	An itinerary location consists of a location handle and a location type.

 *	It can optionally contain a name.

 */

public final class iItinerary$TiItineraryStorageLocation {

    /** Location handle */
    public final long locationHandle;
    /** Type of location */
    public final short type;
    /** User-assigned name for this location; may be null */
    public final String name;

    /**
     * A null name is sent as a false presence flag. The handle is written as 32 bits and the type
     * as a single byte.
     */
    public iItinerary$TiItineraryStorageLocation(long locationHandle, short type, String name) {
        this.locationHandle = locationHandle;
        this.type = type;
        this.name = name;
    }

}
