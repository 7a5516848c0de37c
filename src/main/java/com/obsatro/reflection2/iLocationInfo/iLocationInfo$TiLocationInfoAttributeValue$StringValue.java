/*
 * Attribute variant tagged 0x0002 holding one String; the value is checked neither against
 * KiLocationInfoMaxAttributeString (16383) nor for null.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$StringValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final String string;

    protected iLocationInfo$TiLocationInfoAttributeValue$StringValue(final String string) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeString, (byte) 0);
        this.string = string;
    }

    @Override
    public final String getEiLocationInfoAttributeTypeString() {
        return string;
    }
}
