/*
 * Builds itinerary storage-location structs from name/handle pairs and turns itinerary structs and
 * reply codes into log text. Each ...ToString method returns null for null input. Otherwise it
 * prints fields as name=value inside parentheses, with arrays wrapped in square brackets and null
 * elements written as null. The methods share no state and can be called in any order. Only
 * toStorageLocations writes to the log, one debug line per entry.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import android.util.Pair;

import app.log.Logger2;

import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageLocation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Conversion methods to log Itinerary information.
 */
//CHECKSTYLE:OFF
public final class ItineraryConversion {

    /**
     * Builds one storage location per pair, in list order. The handle comes from second, the name
     * from first, and the type is fixed at 0. A null list gives null and an empty list gives a
     * zero-length array.
     */
    public static iItinerary$TiItineraryStorageLocation[] toStorageLocations(final ArrayList<Pair<String, Long>> aNameLocations) {
        iItinerary$TiItineraryStorageLocation[] storageLocations = null;
        if (aNameLocations == null) {
            storageLocations = null;
        } else {
            storageLocations = new iItinerary$TiItineraryStorageLocation[aNameLocations.size()];
            for (int i = 0; i < aNameLocations.size(); i++) {
                Logger2.debug("ItineraryLocation %d: LocationHandle: %d LocationName: %s", i, aNameLocations.get(i).second, aNameLocations.get(i).first);
                // The cast unboxes the Long handle, so a pair whose second is null throws
                // NullPointerException here and ends the whole conversion.
                storageLocations[i] = new iItinerary$TiItineraryStorageLocation((long) aNameLocations.get(i).second, (short) 0, aNameLocations.get(i).first);
            }
        }

        return storageLocations;
    }

    /**
     * Prints name, labels, starred and rank in the form (name=..., labels=[..], starred=...,
     * rank=...). Labels go through Arrays.toString, so a null label array prints as null instead
     * of failing.
     */
    public static String storageDescriptorToString(final iItinerary$TiItineraryStorageDescriptor aStruct) {
        if (aStruct == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("name=").append(aStruct.name);
        sb.append(", ");
        sb.append("labels=").append(Arrays.toString(aStruct.labels));
        sb.append(", ");
        sb.append("starred=").append(aStruct.starred);
        sb.append(", ");
        sb.append("rank=").append(aStruct.rank);
        sb.append(")");
        return sb.toString();
    }


    public static String descriptorsToString(final iItinerary$TiItineraryDescriptor[] aArray) {
        if (aArray == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        // sep starts empty and becomes ", " after the first element, so separators appear only
        // between elements. Two items give [(...), (...)] and an empty array gives [].
        String sep = "";
        for (iItinerary$TiItineraryDescriptor item : aArray) {
            sb.append(sep);
            sep = ", ";
            if (item == null) {
                sb.append("null");
            } else {
                // Prints the same four fields as storageDescriptorToString, followed by created
                // and lastModified.
                sb.append("(");
                sb.append("name=").append(item.name);
                sb.append(", ");
                sb.append("labels=").append(Arrays.toString(item.labels));
                sb.append(", ");
                sb.append("starred=").append(item.starred);
                sb.append(", ");
                sb.append("rank=").append(item.rank);
                sb.append(", ");
                sb.append("created=").append(item.created);
                sb.append(", ");
                sb.append("lastModified=").append(item.lastModified);
                sb.append(")");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Lists each location's handle and type in the same bracketed, comma-separated form, with a
     * null element printed as null.
     */
    public static String locationsToString(final iItinerary$TiItineraryLocation[] aArray) {
        if (aArray == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        String sep = "";
        for (iItinerary$TiItineraryLocation item : aArray) {
            sb.append(sep);
            sep = ", ";
            if (item == null) {
                sb.append("null");
            } else {
                sb.append("(");
                sb.append("locationHandle=").append(item.locationHandle);
                sb.append(", ");
                sb.append("type=").append(item.type);
                sb.append(")");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Like locationsToString but also prints each name, so it shows the same three values that
     * toStorageLocations sets.
     */
    public static String storageLocationsToString(final iItinerary$TiItineraryStorageLocation[] aArray) {
        if (aArray == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        String sep = "";
        for (iItinerary$TiItineraryStorageLocation item : aArray) {
            sb.append(sep);
            sep = ", ";
            if (item == null) {
                sb.append("null");
            } else {
                sb.append("(");
                sb.append("locationHandle=").append(item.locationHandle);
                sb.append(", ");
                sb.append("type=").append(item.type);
                sb.append(", ");
                sb.append("name=").append(item.name);
                sb.append(")");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Only codes 0, 2 and 3 have names here. Any other code is echoed inside the text, e.g. 5
     * gives Unknown reply status: "5".
     */
    public static String itineraryReplyStatusToString(final short aStatus) {
        String name = null;
        switch (aStatus) {
            case 0:
                name = "Success";
                break;
            case 3:
                name = "BadParameters";
                break;
            case 2:
                name = "ProcessingProblem";
                break;
            default:
                name = "Unknown reply status: \"" + aStatus + "\"";
        }
        return name;
    }

}
//CHECKSTYLE:ON
