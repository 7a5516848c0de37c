/*
 * Gives a map item its location, from a cached resolved Location2, a subclass handle or a WGS84
 * coordinate, and reports it to a listener. getLocation(listener) stores the listener and answers
 * at once from the cache. Otherwise it asks the context's resolver to resolve the handle through
 * resolveHandle, or else the coordinate, and it answers null when there is neither or no resolver.
 * The resolver reports back through onLocationResolved, which caches the result, releases the one
 * it replaces and notifies the stored listener. release frees the cached location. Client-thread
 * assertions run only when debug logging is enabled.
 */
package com.obsatro.navui.sigrendererutilkit.visual;

import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.sigrendererutilkit.BaseRendererContext;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

/**
 * Base {@link MapItem} implementation which adds support for resolving locations using a {@link RendererContext.MapItemResolver} in the renderer context.
 * 
 *
 * @param <T> the type of the handle used to specify the location.
 */
public abstract class BaseMapItem<T> implements RendererContext.MapItemResolver.LocationResolverListener, MapItem {

    private final BaseRendererContext rendererContext;
    private final T handle;
    
    /**
     * The fallback position, used only while no location has been resolved.
     */
    private Wgs84Coordinate coordinate;
    /**
     * The item owns this location and releases it when it is replaced or when release is called.
     */
    private Location2 location;
    /**
     * Only the latest listener is kept, so a second getLocation call before resolution finishes
     * redirects the callback away from the first caller.
     */
    private MapItem$MapItemLocationListener locationListener;

    protected BaseMapItem(T handle, Wgs84Coordinate coordinate, BaseRendererContext rendererContext) {
        this.handle = handle;
        this.coordinate = coordinate;
        this.rendererContext = rendererContext;
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // A resolved location's coordinate wins even after setCoordinate has changed the stored
        // one.
        return location != null ? location.getCoordinate() : coordinate;
    }

    @Override
    public Location2 getLocation() {
        return location;
    }
    
    @Override
    public void getLocation(final MapItem$MapItemLocationListener locationListener) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (locationListener == null) {
            throw new IllegalArgumentException("MapItemLocationListener can't be null");
        }
        // This is stored before resolving so that onLocationResolved finds a listener to notify.
        this.locationListener = locationListener;
        if (this.location != null) {

            this.locationListener.onMapItemLocation(this, this.location);

        } else {

            RendererContext.MapItemResolver mapItemResolver = this.rendererContext.getMapItemResolver();
            if (mapItemResolver != null) {
                // A handle takes precedence over the coordinate.
                if (handle != null) {
                    resolveHandle(mapItemResolver, handle);
                } else if (coordinate != null) {
                    mapItemResolver.resolveWgs84Coordinate(coordinate, this);
                } else {
                    this.locationListener.onMapItemLocation(this, null);
                }
            } else {
                // no resolver
                this.locationListener.onMapItemLocation(this, null);
            }
        }
    }

    @Override
    public void onLocationResolved(final Location2 resultLocation) {

        if (Log.entryEnabled) {
            new StringBuilder("onLocationResolved(), location: ").append(resultLocation);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // A result that arrives before any getLocation call is ignored and not cached.
        if (locationListener != null) {
            if (resultLocation != null) {
                // The identity check stops the code from releasing the very instance it is about
                // to keep.
                if (this.location != null && this.location != resultLocation) {
                    this.location.release();
                }
                this.location = resultLocation;
                
                this.locationListener.onMapItemLocation(this, this.location);
            } else {
                // A null result leaves any previously cached location in place.
                this.locationListener.onMapItemLocation(this, null);
            }
        }
    }

    @Override
    public void release() {
        if (this.location != null) {
            this.location.release();
            // Clearing the field makes the next getLocation resolve again and stops a second
            // release from freeing the location twice.
            this.location = null;
        }
    }

    /**
     * This does not clear a cached location, so getCoordinate keeps returning the resolved
     * coordinate until release is called.
     */
    public void setCoordinate(Wgs84Coordinate coordinate) {
        this.coordinate = coordinate;
    }
    
    /**
     * It is called only from getLocation, when a resolver exists and the handle is non-null.
     */
    protected abstract void resolveHandle(RendererContext.MapItemResolver mapItemResolver, T handle);
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "(coordinate: " + coordinate + ", handle: " + handle + ")@" + Integer.toHexString(hashCode());
    }
}
