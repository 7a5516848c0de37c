/*
 * Map-code case of the address-details union, created by the EFTSAddressTypeMapCode factory.
 */
package com.obsatro.reflection2.iFreeTextSearch;

final class MapCodeAddressDetails extends iFreeTextSearch$TFTSAddressDetails {
    private final iFreeTextSearch$TFTSMapCodeDetails mapCode;

    protected MapCodeAddressDetails(iFreeTextSearch$TFTSMapCodeDetails mapCode) {
        super(iFreeTextSearch$TFTSAddressType.EFTSAddressTypeMapCode);
        this.mapCode = mapCode;
    }

    /**
     * Only this getter is overridden, so the others still throw ReflectionBadParameterException.
     */
    @Override
    public final iFreeTextSearch$TFTSMapCodeDetails getEFTSAddressTypeMapCode() {
        return mapCode;
    }
}
