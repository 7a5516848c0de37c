/*
 * Marks the current position, which has no handle behind it. The item is placed only by its
 * coordinate.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CurrentPositionMapMarker;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class SigCurrentPositionMapMarker2 extends BaseMapItem2 implements CurrentPositionMapMarker
{

    public SigCurrentPositionMapMarker2(final SigRendererContext2 rendererContext, final Wgs84Coordinate coordinate)
    {
        // Passes 0, which the base constructor turns into a null handle.
        super(0, coordinate, rendererContext);
    }

    @Override
    protected final void resolveHandle(final RendererContext.MapItemResolver resolver, Long handle)
    {
        // Throws UnsupportedOperationException on any call, because this item has no handle to
        // resolve.
        throw new UnsupportedOperationException("This method is not used");
    }

}
