/*
 * Completes the asynchronous lookup started by the click listener. It opens a frozen-location
 * popup, anchored at the screen point worked out before the lookup began.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Point;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

/**
 * Shows the map context popup for the resolved current location.
 */
class SigHomeScreen$11$1 implements RendererContext.MapItemResolver.LocationResolverListener {
    final SigHomeScreen$11 outerListener;
    /**
     * This is the screen point captured at click time. The popup is anchored here even if the map
     * has moved by the time the location is resolved.
     */
    final Point point;

    SigHomeScreen$11$1(SigHomeScreen$11 sigHomeScreen$11, Point point) {
        this.outerListener = sigHomeScreen$11;
        this.point = point;
    }

    @Override
    public void onLocationResolved(Location2 location) {
        this.outerListener.outerScreen.showMapCtxPopup(MapElement.Type.FROZEN_LOCATION, location, this.point);
    }
}
