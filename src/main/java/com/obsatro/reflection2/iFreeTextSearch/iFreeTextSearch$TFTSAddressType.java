package com.obsatro.reflection2.iFreeTextSearch;

/**
 * \bref AddressType options for the addressType field of iFreeTextSearch$TFTSAddressDetails.
    - EFTSAddressTypeStreet: Street, house number
    - EFTSAddressTypePlace: Place
    - EFTSAddressTypeMapCode: Map code
    - EFTSAddressTypePoliticalDivision: Political division
    - EFTSAddressTypeCoordinates: Coordinates
 */
public final class iFreeTextSearch$TFTSAddressType {
    /**
     * Values start at 1, so zero is no valid type. The union subclasses reference these constants
     * by name for their addressType.
     */
    public static final short EFTSAddressTypeStreet = 0x0001;
    public static final short EFTSAddressTypePlace = 0x0002;
    public static final short EFTSAddressTypeMapCode = 0x0003;
    public static final short EFTSAddressTypePoliticalDivision = 0x0004;
    public static final short EFTSAddressTypeCoordinates = 0x0005;
}
