/*
 * Search-area variant tagged 0x0001 holding a distance plus location value; only
 * getEiLocationInfoSearchAreaTypeAroundLocation is overridden, so it is the one getter that
 * returns.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoSearchArea$AroundLocationSearchArea extends iLocationInfo$TiLocationInfoSearchArea {
    private final iLocationInfo$TiLocationInfoAreaTypeLocation location;

    protected iLocationInfo$TiLocationInfoSearchArea$AroundLocationSearchArea(final iLocationInfo$TiLocationInfoAreaTypeLocation location) {
        super(iLocationInfo$TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypeAroundLocation, (byte) 0);
        this.location = location;
    }

    @Override
    public final iLocationInfo$TiLocationInfoAreaTypeLocation getEiLocationInfoSearchAreaTypeAroundLocation() {
        return location;
    }
}
