/*
 * Attribute variant tagged 0x0003 holding a long handle; it shares the long return type with the
 * Hyper variant, so callers must check the tag, not the Java type.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$LocationHandleValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final long handle;

    protected iLocationInfo$TiLocationInfoAttributeValue$LocationHandleValue(final long handle) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeLocationHandle, (byte) 0);
        this.handle = handle;
    }

    @Override
    public final long getEiLocationInfoAttributeTypeLocationHandle() {
        return handle;
    }
}
