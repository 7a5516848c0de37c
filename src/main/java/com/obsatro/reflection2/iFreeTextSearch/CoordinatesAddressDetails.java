/*
 * Coordinates case of the address-details union, built by the EFTSAddressTypeCoordinates factory;
 * its addressType tag and its one working getter always agree.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class CoordinatesAddressDetails extends iFreeTextSearch$TFTSAddressDetails {
    private final iFreeTextSearch$TFTSCoordinatesDetails coordinates;

    protected CoordinatesAddressDetails(iFreeTextSearch$TFTSCoordinatesDetails coordinates) {
        super(iFreeTextSearch$TFTSAddressType.EFTSAddressTypeCoordinates);
        // Stored as passed, with no null check.
        this.coordinates = coordinates;
    }

    @Override
    public final iFreeTextSearch$TFTSCoordinatesDetails getEFTSAddressTypeCoordinates() {
        return coordinates;
    }
}
