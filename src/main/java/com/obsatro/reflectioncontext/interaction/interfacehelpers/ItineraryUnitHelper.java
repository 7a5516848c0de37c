/*
 * Converts an array of itinerary descriptors into itinerary data containers, copying name,
 * creation time, labels, last-modified time, rank and starred flag field by field.
 */
package com.obsatro.reflectioncontext.interaction.interfacehelpers;

import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflectioncontext.interaction.datacontainers.Itinerary;

import java.util.ArrayList;
import java.util.Arrays;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;

public final class ItineraryUnitHelper {
    public static Itinerary[] toItineraries(iItinerary$TiItineraryDescriptor[] ia) {

        Itinerary[] items = null;

        // A null input gives an empty array rather than null, while a null element inside a
        // non-null array would fail on field access.
        if (ia == null) {
            items = new Itinerary[0];

        } else {
            items = new Itinerary[ia.length];

            for (int i = 0; i < ia.length; i++) {
                Itinerary item = new Itinerary();

                item.setName(ia[i].name);
                item.setCreated(ia[i].created);
                // Labels are copied into a new mutable list.
                item.setLabels(new ArrayList<String>(Arrays.asList(ia[i].labels)));
                item.setLastModified(ia[i].lastModified);
                item.setRank(ia[i].rank);
                item.setStarred(ia[i].starred);

                items[i] = item;
            }
        }
        return items;
    }
}
