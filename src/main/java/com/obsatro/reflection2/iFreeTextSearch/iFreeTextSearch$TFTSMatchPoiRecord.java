package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Public Reflection structure, representing the POI record (a Point of Interest).
\detail locationHandle: The location handle identifying the match.
\detail categoryCode: The category code identifier of the match
\detail brandNames: The brand names of this POI.
\detail poiName: The name of this POI.
\detail address: The address of the POI, if known.
\detail place: Details at the Place (village, city, etc.) level for this address 
\detail postalCode: The postal code, if known.
\detail mapCode: The MapCode of this POI.
\detail countryCode: The country code for this result
\detail stateCode: The state code, if known.
\detail telephone: The telephone number of the POI (if the number is known).
\detail coordinate: Coordinate of this object.
\detail distance: Distance from the coordinate of reference that was passed to the search operation.
\detail score: The score awarded to this result.
\detail fuzzyMatch: A flag (true) if this match is a fuzzy match. 
\detail hasParents, hasChildren: Flags telling whether this POI has linked parents or children.
\detail detourDistance, detourTime: The detour needed to reach this POI.
 */
public final class iFreeTextSearch$TFTSMatchPoiRecord {

    /**
     * Field order matches the constructor's parameter order. Several neighbours share a type
     * (long, long; runs of String; three booleans; two ints), so swapped arguments compile without
     * error.
     */
    public /* readonly */ final long locationHandle;
    /**
     * Same long type as categoryCode in iFreeTextSearch$TFTSMatchPoiCategory.
     */
    public /* readonly */ final long categoryCode;
    /**
     * final protects only the array reference; the elements can still be changed.
     */
    public /* readonly */ final String[] brandNames;
    public /* readonly */ final String poiName;
    public /* readonly */ final String address;
    public /* readonly */ final String[] place;
    public /* readonly */ final String[] postalCode;
    public /* readonly */ final String mapCode;
    public /* readonly */ final String countryCode;
    public /* readonly */ final String stateCode;
    public /* readonly */ final String telephone;
    public /* readonly */ final iFreeTextSearch$TFTSWGS84Coordinate coordinate;
    public /* readonly */ final int distance;
    public /* readonly */ final short score;
    public /* readonly */ final boolean fuzzyMatch;
    public /* readonly */ final boolean hasParents;
    public /* readonly */ final boolean hasChildren;
    public /* readonly */ final int detourDistance;
    public /* readonly */ final int detourTime;
    
    /**
     * 
     * @param locationHandle
     * @param categoryCode
     * @param brandNames
     * @param poiName
     * @param address
     * @param place
     * @param postalCode
     * @param mapCode
     * @param countryCode
     * @param stateCode
     * @param telephone
     * @param coordinate
     * @param distance
     * @param score
     * @param fuzzyMatch
     * @param hasParents
     * @param hasChildren
     * @param detourDistance
     * @param detourTime
     */
    public iFreeTextSearch$TFTSMatchPoiRecord(long locationHandle,
            long categoryCode, String[] brandNames, String poiName,
            String address, String[] place, String[] postalCode, String mapCode, String countryCode,
            String stateCode, String telephone,
            iFreeTextSearch$TFTSWGS84Coordinate coordinate, int distance, short score,
            boolean fuzzyMatch, boolean hasParents, boolean hasChildren,
            int detourDistance, int detourTime) {
        // Every argument is stored as given. Nothing is validated, and brandNames, place and
        // postalCode keep the caller's arrays rather than copies.
        this.locationHandle = locationHandle;
        this.categoryCode = categoryCode;
        this.brandNames = brandNames;
        this.poiName = poiName;
        this.address = address;
        this.place = place;
        this.postalCode = postalCode;
        this.mapCode = mapCode;
        this.countryCode = countryCode;
        this.stateCode = stateCode;
        this.telephone = telephone;
        this.coordinate = coordinate;
        this.distance = distance;
        this.score = score;
        this.fuzzyMatch = fuzzyMatch;
        this.hasParents = hasParents;
        this.hasChildren = hasChildren;
        this.detourDistance = detourDistance;
        this.detourTime = detourTime;
    }
    
    
}
