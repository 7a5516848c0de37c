package com.obsatro.reflection2.iFreeTextSearch;

/** Search option bit values; they can be combined.
        
        - EFTSSearchOptionAddress: Return address matches
        - EFTSSearchOptionPoi: Return POI matches
        - EFTSSearchOptionPoiSuggestion: Return POI category suggestions
        - EFTSSearchOptionNoPlaces: Do not produce matches at Place level
        - EFTSSearchOptionNoStreets: Do not produce matches at Street level
        - EFTSSearchOptionNoPoiCategoryAssumptions: Do not produce POI category assumptions
        - EFTSSearchOptionNoPoliticalDivisions: Do not produce matches at Political Division level
        - EFTSSearchOptionPoiIndicateLinks: Indicate links between POIs
  */
public final class iFreeTextSearch$TFTSSearchOption {
    /**
     * Each option is a distinct bit, so they are ORed together. Example: Address | Poi | NoStreets
     * = 0x01 | 0x02 | 0x20000 = 0x20003.
     */
    public static final long EFTSSearchOptionAddress = 0x01;
    public static final long EFTSSearchOptionPoi = 0x02;
    public static final long EFTSSearchOptionPoiSuggestion = 0x04;
    /**
     * The No* exclusions and the link flag sit at bit 16 and above, clear of the three result-type
     * bits at the bottom.
     */
    public static final long EFTSSearchOptionNoPlaces = 0x10000;
    public static final long EFTSSearchOptionNoStreets = 0x20000;
    public static final long EFTSSearchOptionNoPoiCategoryAssumptions = 0x40000;
    public static final long EFTSSearchOptionNoPoliticalDivisions = 0x80000;
    public static final long EFTSSearchOptionPoiIndicateLinks = 0x100000;
}
