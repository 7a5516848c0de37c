/*
 * Attribute variant tagged 0x0005 for an unsigned 32-bit number kept in a long, because 4294967295
 * exceeds int's 2147483647; the constructor stores whatever long it receives.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt32Value extends iLocationInfo$TiLocationInfoAttributeValue {
    private final long unsignedInt32;

    protected iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt32Value(final long unsignedInt32) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeUnsignedInt32, (byte) 0);
        this.unsignedInt32 = unsignedInt32;
    }

    @Override
    public final long getEiLocationInfoAttributeTypeUnsignedInt32() {
        return unsignedInt32;
    }
}
