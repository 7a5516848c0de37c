/*
 * Marker for a marked location: it passes its map handle and coordinate to BaseMapItem2 and sends
 * handle resolution to the resolver's marked-location lookup, with itself as the target.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.visual.MarkedLocationMapMarker;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class SigMarkedLocationMapMarker2 extends BaseMapItem2 implements MarkedLocationMapMarker {

    public SigMarkedLocationMapMarker2(SigRendererContext2 sigContext, long handle, Wgs84Coordinate coordinate) {
        super(handle, coordinate, sigContext);
    }

    @Override
    protected final void resolveHandle(com.obsatro.navui.rendererkit.RendererContext.MapItemResolver resolver, Long handle) {
        resolver.resolveMarkedLocation(handle, this);
    }

}
