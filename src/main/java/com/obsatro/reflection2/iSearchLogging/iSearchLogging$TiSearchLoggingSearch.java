/*
 * Immutable description of one search: the calling application, where the device was, when and how
 * it searched, the query with its target, and the results shown. iSearchLoggingFemaleProxy refuses
 * a null point or a null results array with ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iSearchLogging;

public final class iSearchLogging$TiSearchLoggingSearch {

    public final String applicationName;
    public final String applicationVersion;
    public final iSearchLogging$TiSearchLoggingCoordinates currentLocation;
    /**
     * Stored as a long but sent as an unsigned 32-bit value.
     */
    public final long timestamp;
    public final short searchType;
    public final String query;
    public final short target;
    public final iSearchLogging$TiSearchLoggingCoordinates targetLocation;
    /**
     * At most 255 entries when sent, and no entry may be null.
     */
    public final iSearchLogging$TiSearchLoggingSearchResult[] searchResults;

    public iSearchLogging$TiSearchLoggingSearch (
            String applicationName,
            String applicationVersion,
            iSearchLogging$TiSearchLoggingCoordinates currentLocation,
            long timestamp,
            short searchType,
            String query,
            short target,
            iSearchLogging$TiSearchLoggingCoordinates targetLocation,
            iSearchLogging$TiSearchLoggingSearchResult[] searchResults)
    {
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.currentLocation = currentLocation;
        this.timestamp = timestamp;
        this.searchType = searchType;
        this.query = query;
        this.target = target;
        this.targetLocation = targetLocation;
        this.searchResults = searchResults;
    }
}
