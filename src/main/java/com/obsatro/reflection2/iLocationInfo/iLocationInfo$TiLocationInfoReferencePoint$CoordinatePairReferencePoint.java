/*
 * Reference-point variant tagged 0x0001 wrapping one coordinate pair.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoReferencePoint$CoordinatePairReferencePoint extends iLocationInfo$TiLocationInfoReferencePoint {
    private final iLocationInfo$TiLocationInfoWGS84CoordinatePair pair;

    protected iLocationInfo$TiLocationInfoReferencePoint$CoordinatePairReferencePoint(final iLocationInfo$TiLocationInfoWGS84CoordinatePair pair) {
        super(iLocationInfo$TiLocationInfoReferencePointType.EiLocationInfoReferencePointTypeCoordinatePair, (byte) 0);
        this.pair = pair;
    }

    /**
     * Overrides only the coordinate-pair getter, so calling the location-handle getter on this
     * object still throws from the base class.
     */
    @Override
    public final iLocationInfo$TiLocationInfoWGS84CoordinatePair getEiLocationInfoReferencePointTypeCoordinatePair() {
        return pair;
    }
}
