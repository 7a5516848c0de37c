/*
 * Attribute variant for a single long tagged 0x0006; LocationHandle and UnsignedInt32 values also
 * return long, so only the tag separates them.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$HyperValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final long hyper;

    protected iLocationInfo$TiLocationInfoAttributeValue$HyperValue(final long hyper) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeHyper, (byte) 0);
        this.hyper = hyper;
    }

    @Override
    public final long getEiLocationInfoAttributeTypeHyper() {
        return hyper;
    }
}
