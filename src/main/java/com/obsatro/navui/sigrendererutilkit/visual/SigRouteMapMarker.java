package com.obsatro.navui.sigrendererutilkit.visual;

import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.rendererkit.visual.RouteMapMarker;
import com.obsatro.navui.rendererkit.visual.RouteMapMarker$Type;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * The departure, a waypoint or the destination of a route, selected on the map. Its location is
 * known when it is made, so nothing has to be resolved.
 */
public class SigRouteMapMarker implements RouteMapMarker {
    private final RouteMapMarker$Type type;
    private final Route route;
    private final Wgs84Coordinate coordinate;
    private Location2 location;

    /**
     * @param location the location of the marker, copied so it outlives the route plan it came
     *            from; may be null.
     */
    public SigRouteMapMarker(final RouteMapMarker$Type type, final Route route, final Location2 location,
            final Wgs84Coordinate coordinate) {
        this.type = type;
        this.route = route;
        this.location = (location == null) ? null : location.copy();
        this.coordinate = coordinate;
    }

    @Override
    public RouteMapMarker$Type getType() {
        return type;
    }

    @Override
    public Route getRoute() {
        return route;
    }

    @Override
    public Location2 getLocation() {
        return location;
    }

    @Override
    public Wgs84Coordinate getCoordinate() {
        return (location != null) ? location.getCoordinate() : coordinate;
    }

    @Override
    public void getLocation(final MapItem$MapItemLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("MapItemLocationListener can't be null");
        }
        listener.onMapItemLocation(this, location);
    }

    @Override
    public void release() {
        if (location != null) {
            location.release();
            location = null;
        }
    }

    @Override
    public String toString() {
        return "SigRouteMapMarker(type: " + type + ", route: " + route + ", coordinate: " + coordinate + ")";
    }
}
