package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Values for the kind of records to search.
 */
public final class iFreeTextSearch$TFTSSearchType {
    
    /**
     * These are int bit values, unlike the long search option flags.
     */
    public static final int EFTSSearchTypeAddress = 0x00000001; ///< Search address
    public static final int EFTSSearchTypePoi     = 0x00000002; ///< Search Poi
}
