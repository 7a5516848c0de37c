/*
 * Search-area variant tagged 0x0003 wrapping a route area, whose three Long fields may be null;
 * this class passes them through without inspecting them.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoSearchArea$AroundRouteSearchArea extends iLocationInfo$TiLocationInfoSearchArea {
    private final iLocationInfo$TiLocationInfoAreaTypeRoute route;

    protected iLocationInfo$TiLocationInfoSearchArea$AroundRouteSearchArea(final iLocationInfo$TiLocationInfoAreaTypeRoute route) {
        super(iLocationInfo$TiLocationInfoSearchAreaType.EiLocationInfoSearchAreaTypeAroundRoute, (byte) 0);
        this.route = route;
    }

    @Override
    public final iLocationInfo$TiLocationInfoAreaTypeRoute getEiLocationInfoSearchAreaTypeAroundRoute() {
        return route;
    }
}
