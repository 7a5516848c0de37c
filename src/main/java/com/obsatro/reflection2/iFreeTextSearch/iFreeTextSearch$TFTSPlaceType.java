package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Values for the 'placeType' field that tell the kind of place that
 * was found to match a search.
 */
public final class iFreeTextSearch$TFTSPlaceType {
    
    /**
     * Zero is the unknown case, so an unset short reads as Other.
     */
    public static final short EFTSPlaceTypeOther = 0x0000; ///< Other or unknown
    public static final short EFTSPlaceTypeSettlement = 0x0001; ///< Town, village etc.
}
