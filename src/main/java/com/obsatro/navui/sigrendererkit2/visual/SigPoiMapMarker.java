/*
 * POI marker: it passes its map handle and coordinate to BaseMapItem2 and sends handle resolution
 * to the resolver's POI lookup, with itself as the target.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.visual.PoiMapMarker;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class SigPoiMapMarker extends BaseMapItem2 implements PoiMapMarker {

    public SigPoiMapMarker(SigRendererContext2 sigContext, long handle, Wgs84Coordinate coordinate) {
        super(handle, coordinate, sigContext);
    }

    @Override
    protected final void resolveHandle(com.obsatro.navui.rendererkit.RendererContext.MapItemResolver resolver, Long handle) {
        resolver.resolvePoiLocation(handle, this);
    }

}
