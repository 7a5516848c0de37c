/*
 * Attribute value tagged with the unsigned 32-bit type code, kept in a long because an int tops
 * out at 2147483647, below the unsigned maximum of 4294967295.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

final class UnsignedInt32Value extends iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue {
    private final long value;

    protected UnsignedInt32Value(long value) {
        super(iPoiCategoryInfo$TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeUnsignedInt32, (byte) 0);
        this.value = value;
    }

    @Override
    public final long getEiPoiCategoryInfoAttributeTypeUnsignedInt32() {
        return this.value;
    }

}
