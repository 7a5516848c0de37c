/*
 * Attribute variant for one signed int tagged 0x0004, covering the full int range including
 * negatives, returned by its single overriding getter.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$Int32Value extends iLocationInfo$TiLocationInfoAttributeValue {
    private final int int32;

    protected iLocationInfo$TiLocationInfoAttributeValue$Int32Value(final int int32) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeInt32, (byte) 0);
        this.int32 = int32;
    }

    @Override
    public final int getEiLocationInfoAttributeTypeInt32() {
        return int32;
    }
}
