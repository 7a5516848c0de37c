/*
 * Search-area variant tagged 0x0002 wrapping an area that combines a distance with a coordinate
 * pair.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoSearchArea$AroundCoordinatePairSearchArea extends iLocationInfo$TiLocationInfoSearchArea {
    private final iLocationInfo$TiLocationInfoAreaTypeCoordinatePair area;

    protected iLocationInfo$TiLocationInfoSearchArea$AroundCoordinatePairSearchArea(final iLocationInfo$TiLocationInfoAreaTypeCoordinatePair area) {
        super(iLocationInfo$TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypeAroundCoordinatePair, (byte) 0);
        this.area = area;
    }

    /**
     * Returns the stored area object; the other three search-area getters still throw for this
     * instance.
     */
    @Override
    public final iLocationInfo$TiLocationInfoAreaTypeCoordinatePair getEiLocationInfoSearchAreaTypeAroundCoordinatePair() {
        return area;
    }
}
