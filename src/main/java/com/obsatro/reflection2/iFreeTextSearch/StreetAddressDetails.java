/*
 * Street case of the address-details union, created by EFTSAddressTypeStreet; its tag and its one
 * non-throwing getter always match.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class StreetAddressDetails extends iFreeTextSearch$TFTSAddressDetails {
    private final iFreeTextSearch$TFTSStreetDetails street;

    protected StreetAddressDetails(iFreeTextSearch$TFTSStreetDetails street) {
        super(iFreeTextSearch$TFTSAddressType.EFTSAddressTypeStreet);
        this.street = street;
    }

    @Override
    public final iFreeTextSearch$TFTSStreetDetails getEFTSAddressTypeStreet() {
        // Does not throw, unlike the base version.
        return street;
    }
}
