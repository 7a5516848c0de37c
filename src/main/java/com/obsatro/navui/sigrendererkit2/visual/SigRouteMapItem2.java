/*
 * Map item that stands for a whole route, not a single handle. It requires a non-null Route and
 * rejects handle resolution.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.visual.RouteMapItem;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.taskkit.route.Route;

public class SigRouteMapItem2 extends BaseMapItem2 implements RouteMapItem {

    private final Route route;

    public SigRouteMapItem2(SigRendererContext2 rendererContext, Route route) {
        // Built with handle 0 and no coordinate, because the item is identified only by its route.
        super(0L, null, rendererContext);
        if (route == null) {
            throw new IllegalArgumentException("null Route parameter in constructor");
        }
        this.route = route;
    }

    @Override
    public Route getRoute() {
        return this.route;
    }

    @Override
    protected final void resolveHandle(com.obsatro.navui.rendererkit.RendererContext.MapItemResolver resolver, Long handle) {
        throw new UnsupportedOperationException("This method is not used");
    }

}
