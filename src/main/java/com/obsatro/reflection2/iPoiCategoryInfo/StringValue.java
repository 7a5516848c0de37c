/*
 * Immutable attribute value tagged with the String type code that returns its string from the
 * String getter; the other typed getters throw from the base class.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

final class StringValue extends iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue {
    private final String value;

    protected StringValue(String value) {
        super(iPoiCategoryInfo$TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeString, (byte) 0);
        this.value = value;
    }

    @Override
    public final String getEiPoiCategoryInfoAttributeTypeString() {
        return this.value;
    }

}
