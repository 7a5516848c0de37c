/*
 * A map marker tied to a renderer handle and placed at a WGS84 coordinate; its base map item holds
 * the handle, coordinate and renderer context.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.WorkMapMarker;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class SigWorkMapMarker2 extends BaseMapItem2 implements WorkMapMarker
{

    public SigWorkMapMarker2(final SigRendererContext2 rendererContext, final long handle, final Wgs84Coordinate coordinate)
    {
        super(handle, coordinate, rendererContext);
    }

    /**
     * Final, so no subclass can change which resolver call this marker's handle is passed to.
     */
    @Override
    protected final void resolveHandle(final RendererContext.MapItemResolver resolver, Long handle)
    {
        // Resolves the handle as the work location, with this marker given to the resolver.
        resolver.resolveWorkLocation(handle, this);
    }

}
