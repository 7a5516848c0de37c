/*
 * Attribute variant tagged 0x000E for an unsigned 16-bit number kept in an int, since short stops
 * at 32767 while the unsigned range reaches 65535; no range check is made.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt16Value extends iLocationInfo$TiLocationInfoAttributeValue {
    private final int unsignedInt16;

    protected iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt16Value(final int unsignedInt16) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeUnsignedInt16, (byte) 0);
        this.unsignedInt16 = unsignedInt16;
    }

    @Override
    public final int getEiLocationInfoAttributeTypeUnsignedInt16() {
        return unsignedInt16;
    }
}
