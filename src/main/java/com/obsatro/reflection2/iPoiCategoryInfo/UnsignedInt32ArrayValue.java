/*
 * Attribute value holding an array of unsigned 32-bit numbers as longs, since an int cannot hold
 * values above 2147483647; the same array reference is stored and returned, not copied.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

final class UnsignedInt32ArrayValue extends iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue {
    private final long[] values;

    protected UnsignedInt32ArrayValue(long[] values) {
        super(iPoiCategoryInfo$TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32, (byte) 0);
        this.values = values;
    }

    @Override
    public final long[] getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32() {
        return this.values;
    }

}
