/*
 * Marks a community point of interest on the map. Its handle is resolved as a POI location through
 * the resolver.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CommunityPoiMapMarker;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class SigCommunityPoiMapMarker extends BaseMapItem2 implements CommunityPoiMapMarker
{

    public SigCommunityPoiMapMarker(final SigRendererContext2 rendererContext, final long handle, final Wgs84Coordinate coordinate)
    {
        super(handle, coordinate, rendererContext);
    }

    @Override
    protected final void resolveHandle(final RendererContext.MapItemResolver resolver, Long handle)
    {
        // The handle comes from the base item, so a marker built with handle 0 reaches here with
        // null.
        resolver.resolvePoiLocation(handle, this);
    }

}
