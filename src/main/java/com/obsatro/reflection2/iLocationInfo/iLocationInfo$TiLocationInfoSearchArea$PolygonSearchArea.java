/*
 * Search-area variant tagged 0x0004 holding a coordinate-pair array; the length is not checked
 * against KiLocationInfoMaxNumberPolygon (255), and the getter returns the same array.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoSearchArea$PolygonSearchArea extends iLocationInfo$TiLocationInfoSearchArea {
    private final iLocationInfo$TiLocationInfoWGS84CoordinatePair[] polygon;

    protected iLocationInfo$TiLocationInfoSearchArea$PolygonSearchArea(final iLocationInfo$TiLocationInfoWGS84CoordinatePair[] polygon) {
        super(iLocationInfo$TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypePolygon, (byte) 0);
        this.polygon = polygon;
    }

    @Override
    public final iLocationInfo$TiLocationInfoWGS84CoordinatePair[] getEiLocationInfoSearchAreaTypePolygon() {
        return polygon;
    }
}
