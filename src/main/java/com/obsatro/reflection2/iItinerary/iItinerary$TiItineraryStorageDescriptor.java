package com.obsatro.reflection2.iItinerary;

/**TiItineraryStorageDescriptor

 *	Used when an itinerary is stored, or updated, in itinerary storage.

 *	This is an optional structure where null values indicate that the corresponding field is not set.

 */

public final class iItinerary$TiItineraryStorageDescriptor {

    /** Itinerary name; max length 16383 (KiItineraryMaxItineraryNameLength) */
    public final String name;
    /** Labels associated with the itinerary; max number 255 (KiItineraryMaxLabels); each entry max length 16383 (KiItineraryMaxLabelLength) */
    public final String[] labels;
    /** If present, indicates whether the itinerary has been starred by the user */
    public final Boolean starred;
    /** If present, indicates the preference ranking of the itinerary */
    public final Integer rank;

    /**
     * Any argument may be null to leave that field unset. The proxy then writes a false presence
     * flag and nothing else for it. If present, rank is written as an unsigned 16-bit value.
     */
    public iItinerary$TiItineraryStorageDescriptor(String name, String[] labels, Boolean starred, Integer rank) {
        this.name = name;
        this.labels = labels;
        this.starred = starred;
        this.rank = rank;
    }

}
