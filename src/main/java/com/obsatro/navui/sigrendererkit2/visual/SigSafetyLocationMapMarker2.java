/*
 * Safety-location marker with a fixed coordinate, whose details arrive asynchronously.
 * getSafetyLocation stores the caller's listener and asks the renderer context's resolver to
 * resolve the coordinate, with this object as the callback. The resolver answers through
 * onSafetyLocationResolved, which forwards the result to the stored listener. When the context has
 * no resolver, the listener gets null at once. The plain location getters throw and point callers
 * to getSafetyLocation.
 */
package com.obsatro.navui.sigrendererkit2.visual;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.RendererContext.MapItemResolver;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.SafetyLocationMapMarker;
import com.obsatro.navui.rendererkit.visual.SafetyLocationMapMarker$SafetyLocationListener;
import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.sigrendererkit2.SigRendererContext2;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.util.Log;

public class SigSafetyLocationMapMarker2 implements RendererContext.MapItemResolver.SafetyLocationResolverListener, SafetyLocationMapMarker {

    private final SigRendererContext2 rendererContext;

    private final Wgs84Coordinate coordinate;

    /**
     * Holds only the latest listener, so a resolution result goes to whoever asked most recently.
     */
    private SafetyLocationMapMarker$SafetyLocationListener safetyListener;

    public SigSafetyLocationMapMarker2(SigRendererContext2 sigContext, Wgs84Coordinate coordinate) {
        this.rendererContext = sigContext;
        this.coordinate = coordinate;
    }

    @Override
    public Location2 getLocation() {
        throw new UnsupportedOperationException("use getSafetyLocation() instead");
    }

    @Override
    public void getLocation(MapItem$MapItemLocationListener listener) {
        throw new UnsupportedOperationException("use getSafetyLocation() instead");
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        return coordinate;
    }

    @Override
    public void getSafetyLocation(SafetyLocationMapMarker$SafetyLocationListener listener) {
        if (Log.ENTRY) {
            new StringBuilder("getSafetyLocation(), listener: ").append(listener);
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }

        if (listener == null) {
            throw new IllegalArgumentException("SafetyLocationListener can't be null");
        }

        this.safetyListener = listener;
        MapItemResolver mapItemResolver = this.rendererContext.getMapItemResolver();
        if (mapItemResolver != null) {
            // The result comes back later through onSafetyLocationResolved, not through a return
            // value.
            mapItemResolver.resolveSafetyLocation(coordinate, this);
        } else {
            // A null safety location tells the listener that nothing could be resolved.
            this.safetyListener.onSafetyLocation(this, null);
        }
    }

    @Override
    public void onSafetyLocationResolved(SafetyLocation safetyLocation) {
        if (Log.ENTRY) {
            new StringBuilder("onSafetyLocationResolved(), safetyLocation: ").append(safetyLocation);
        }
        if (Log.DEBUG) {
            RendererUtils.assertClientThread();
        }
        // Ignores a callback that arrives before any listener has been stored.
        if (safetyListener != null) {
            safetyListener.onSafetyLocation(this, safetyLocation);
        }
    }

    @Override
    public void release() {
        // nothing to release
    }

}
