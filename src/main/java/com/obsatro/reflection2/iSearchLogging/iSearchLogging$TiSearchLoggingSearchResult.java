/*
 * Immutable entry for one search result: an id and a name as strings, a location, and a category
 * that travels as an unsigned 32-bit value, hence the long.
 */
package com.obsatro.reflection2.iSearchLogging;

public final class iSearchLogging$TiSearchLoggingSearchResult {

    public final String businessId;
    public final String name;
    public final iSearchLogging$TiSearchLoggingCoordinates location;
    public final long category;

    public iSearchLogging$TiSearchLoggingSearchResult (
            String businessId,
            String name,
            iSearchLogging$TiSearchLoggingCoordinates location,
            long category)
    {
        this.businessId = businessId;
        this.name = name;
        this.location = location;
        this.category = category;
    }
}
