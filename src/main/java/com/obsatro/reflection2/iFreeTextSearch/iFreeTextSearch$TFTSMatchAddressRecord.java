package com.obsatro.reflection2.iFreeTextSearch;

/**
 * Public Reflection structure, representing the address record (address).
\detail locationHandle: A handle to the location item
\detail countryCode: The country code for this result
\detail stateCode: The state code, if known.
\detail place: Details at the Place (village, city, etc.) level for this address 
\detail postalCode: The postal code as written in the address (if known)
\detail mapCode: The MapCode of that particular address.
\detail addressDetails: Details depending upon the address type of the result.
\detail coordinate: Coordinate of this object.
\detail distance: Distance from the coordinate of reference that was passed to the search operation.
\detail score: The score awarded to this result.
\detail fuzzyMatch: A flag (true/false) if this match is a fuzzy match. 
 */
public final class iFreeTextSearch$TFTSMatchAddressRecord {
    /**
     * @param locationHandle
     * @param countryCode
     * @param stateCode
     * @param place
     * @param postalCode
     * @param mapCode
     * @param addressDetails
     * @param coordinate
     * @param distance
     * @param score
     * @param fuzzyMatch
     */
    public iFreeTextSearch$TFTSMatchAddressRecord(long locationHandle, String countryCode,
            String stateCode, String[] place, String[] postalCode,
            String mapCode, iFreeTextSearch$TFTSAddressDetails addressDetails,
            iFreeTextSearch$TFTSWGS84Coordinate coordinate,
            int distance, short score, boolean fuzzyMatch) {
        // All values are stored as given, with no validation and no length check against
        // KFTSStringMaxLength. place and postalCode keep the caller's arrays, so later changes the
        // caller makes to them show in this record.
        this.locationHandle = locationHandle;
        this.countryCode = countryCode;
        this.stateCode = stateCode;
        this.place = place;
        this.postalCode = postalCode;
        this.mapCode = mapCode;
        // Read addressDetails through the getter matching its addressType; the other getters throw
        // ReflectionBadParameterException.
        this.addressDetails = addressDetails;
        this.coordinate = coordinate;
        this.distance = distance;
        this.score = score;
        this.fuzzyMatch = fuzzyMatch;
    }
	
    public /* readonly */ final long locationHandle;
    public /* readonly */ final String countryCode;
    public /* readonly */ final String stateCode;
    /**
     * final fixes only the array references; the elements of place and postalCode stay writable.
     */
    public /* readonly */ final String [] place;
    public /* readonly */ final String [] postalCode;
    public /* readonly */ final String mapCode;
    public /* readonly */ final iFreeTextSearch$TFTSAddressDetails addressDetails;
    public /* readonly */ final iFreeTextSearch$TFTSWGS84Coordinate coordinate;
    public /* readonly */ final int distance;
    public /* readonly */ final short score;
    public /* readonly */ final boolean fuzzyMatch;
}
