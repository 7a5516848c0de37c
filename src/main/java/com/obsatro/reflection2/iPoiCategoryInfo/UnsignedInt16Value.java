/*
 * Immutable attribute value tagged with the unsigned 16-bit type code, held in an int so that the
 * whole range 0 to 65535 fits without a sign.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

final class UnsignedInt16Value extends iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue {
    private final int value;

    protected UnsignedInt16Value(int value) {
        super(iPoiCategoryInfo$TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeUnsignedInt16, (byte) 0);
        this.value = value;
    }

    @Override
    public final int getEiPoiCategoryInfoAttributeTypeUnsignedInt16() {
        return this.value;
    }

}
