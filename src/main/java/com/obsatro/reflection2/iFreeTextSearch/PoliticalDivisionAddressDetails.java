/*
 * Political-division case of the address-details union, created by
 * EFTSAddressTypePoliticalDivision; checking addressType first avoids the getters that throw.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class PoliticalDivisionAddressDetails extends iFreeTextSearch$TFTSAddressDetails {
    private final iFreeTextSearch$TFTSPoliticalDivisionDetails politicalDivision;

    protected PoliticalDivisionAddressDetails(iFreeTextSearch$TFTSPoliticalDivisionDetails politicalDivision) {
        super(iFreeTextSearch$TFTSAddressType.EFTSAddressTypePoliticalDivision);
        this.politicalDivision = politicalDivision;
    }

    @Override
    public final iFreeTextSearch$TFTSPoliticalDivisionDetails getEFTSAddressTypePoliticalDivision() {
        // Returns whatever the factory was given, null included.
        return politicalDivision;
    }
}
