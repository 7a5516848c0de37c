/*
 * Attribute variant tagged 0x000B wrapping one coordinate pair; the override returns that same
 * object, whose two fields are final ints, so sharing it exposes no changeable state.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoAttributeValue$CoordinatePairValue extends iLocationInfo$TiLocationInfoAttributeValue {
    private final iLocationInfo$TiLocationInfoWGS84CoordinatePair pair;

    protected iLocationInfo$TiLocationInfoAttributeValue$CoordinatePairValue(final iLocationInfo$TiLocationInfoWGS84CoordinatePair pair) {
        super(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeCoordinatePair, (byte) 0);
        this.pair = pair;
    }

    @Override
    public final iLocationInfo$TiLocationInfoWGS84CoordinatePair getEiLocationInfoAttributeTypeCoordinatePair() {
        return pair;
    }
}
