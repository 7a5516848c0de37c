/*
 * Place case of the address-details union, created by EFTSAddressTypePlace and tagged with the
 * place address type.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class PlaceAddressDetails extends iFreeTextSearch$TFTSAddressDetails {
    private final iFreeTextSearch$TFTSPlaceDetails place;

    protected PlaceAddressDetails(iFreeTextSearch$TFTSPlaceDetails place) {
        super(iFreeTextSearch$TFTSAddressType.EFTSAddressTypePlace);
        this.place = place;
    }

    /**
     * Returns the stored details instead of throwing.
     */
    @Override
    public final iFreeTextSearch$TFTSPlaceDetails getEFTSAddressTypePlace() {
        return place;
    }
}
