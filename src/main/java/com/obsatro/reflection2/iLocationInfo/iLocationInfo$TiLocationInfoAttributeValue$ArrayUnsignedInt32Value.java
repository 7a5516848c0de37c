/*
 * Attribute variant for unsigned 32-bit numbers tagged 0x0008, kept in a long array because int
 * tops out at 2147483647.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$ArrayUnsignedInt32Value extends iLocationInfo$TiLocationInfoAttributeValue {
    /**
     * Elements are stored without any check against the range 0..4294967295.
     */
    private final long[] unsignedInt32Array;

    protected iLocationInfo$TiLocationInfoAttributeValue$ArrayUnsignedInt32Value(final long[] unsignedInt32Array) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeArrayUnsignedInt32, (byte) 0);
        this.unsignedInt32Array = unsignedInt32Array;
    }

    @Override
    public final long[] getEiLocationInfoAttributeTypeArrayUnsignedInt32() {
        return unsignedInt32Array;
    }
}
