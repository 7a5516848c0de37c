/*
 * Immutable attribute value tagged with the Boolean type code; it overrides only the Boolean
 * getter, so every other typed getter still throws from the base class.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

final class BooleanValue extends iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue {
    private final boolean value;

    protected BooleanValue(boolean value) {
        super(iPoiCategoryInfo$TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeBoolean, (byte) 0);
        this.value = value;
    }

    @Override
    public final boolean getEiPoiCategoryInfoAttributeTypeBoolean() {
        return this.value;
    }

}
