package com.obsatro.reflection2.iItinerary;

/**TiItineraryDescriptor

 *	An itinerary as it is stored in itinerary storage

 */

public final class iItinerary$TiItineraryDescriptor {

    /** Itinerary name */
    public final String name;
    /** Labels associated with the itinerary */
    public final String[] labels;
    /**  Indicates whether the itinerary has been starred by the user */
    public final boolean starred;
    /** Preference ranking value */
    public final int rank;
    /** Creation date/time */
    public final long created;
    /** Last modification date/time */
    public final long lastModified;

    /**
     * Built by the proxy from received data, in the order the fields are read. The labels array is
     * kept by reference, not copied. There, created and lastModified are unsigned 32-bit values,
     * so they are not negative.
     */
    public iItinerary$TiItineraryDescriptor(String name, String[] labels, boolean starred, int rank, long created, long lastModified) {
        this.name = name;
        this.labels = labels;
        this.starred = starred;
        this.rank = rank;
        this.created = created;
        this.lastModified = lastModified;
    }

}
