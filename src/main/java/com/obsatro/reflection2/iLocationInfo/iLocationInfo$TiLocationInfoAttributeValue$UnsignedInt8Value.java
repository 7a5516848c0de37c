/*
 * Attribute variant tagged 0x000D for an unsigned 8-bit number kept in a short, since byte stops
 * at 127 while the unsigned range reaches 255; values are not range-checked.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt8Value extends iLocationInfo$TiLocationInfoAttributeValue {
    private final short unsignedInt8;

    protected iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt8Value(final short unsignedInt8) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeUnsignedInt8, (byte) 0);
        this.unsignedInt8 = unsignedInt8;
    }

    @Override
    public final short getEiLocationInfoAttributeTypeUnsignedInt8() {
        return unsignedInt8;
    }
}
