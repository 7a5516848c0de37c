package com.obsatro.reflection2.iSearchLogging;

/**
 * Search
 * 
 * <p>Possible value holder class for enumeration TiSearchLoggingSearchType</p>
*/
public final class iSearchLogging$TiSearchLoggingSearchType {

    /**
     * Sent as one unsigned byte in the search type field. These numbers are the wire values.
     */
    public static final short EiSearchLoggingSearchTypeOnDevice = 0;
    public static final short EiSearchLoggingSearchTypeOnline = 1;
    public static final short EiSearchLoggingSearchTypeFreeTextSearch = 2;
}
