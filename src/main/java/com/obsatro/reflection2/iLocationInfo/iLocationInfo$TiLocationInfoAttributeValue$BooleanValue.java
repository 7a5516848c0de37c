/*
 * Attribute variant holding one boolean, tagged 0x000A; its getter is the only one on this object
 * that returns instead of throwing.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$BooleanValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final boolean flag;

    protected iLocationInfo$TiLocationInfoAttributeValue$BooleanValue(final boolean flag) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeBoolean, (byte) 0);
        this.flag = flag;
    }

    @Override
    public final boolean getEiLocationInfoAttributeTypeBoolean() {
        return flag;
    }
}
