package com.obsatro.navui.rendererkit.visual;

import com.obsatro.navui.taskkit.route.Route;

/**
 * <p> A markers represent departure, destination or a way-point of a given route.
 * Markers can be added to map add a given marker to specify the point of the route (departure, destination and way-point). It
 * cannot be instantiated directly with the constructor.
 * You can get a marker by calling:
 * <ul>
 * <li>{@link com.obsatro.navui.rendererkit.visual.MapRenderer#createRouteMapMarker(Route, com.obsatro.navui.rendererkit.visual.RouteMapMarker$Type, int)}</li>
 * </ul>
 * </p>
 * After the route map marker has been retrieved from the {@link com.obsatro.navui.rendererkit.visual.MapRenderer} you can:
 * <ul>
 * <li>Add the created marker to the MapRenderer</li>
 * <pre><code>
 * {@code
 *          handle = mapRenderer.createMapMarker();
 *          mapRenderer.addMapMarker(handle);
 * }</code></pre>
 * <li>Change the location of the MapRenderer.</li>
 * <pre><code>
 * {@code
 *          mapRenderer.setMapMarkerLocation(handle, latitude, longitude);
 * }</code></pre>
 * <li>Set the icon look of the marker with <code>setMapMarkerIcon</code> methods
 * (extend the MapRenderer interface).</li>
 * <li>Retrieve the locationg along with the heading of a marker with
 *      MapRenderer.getMapMarker[Location|Heading] method.</li>
 * <li>Release the marker once it is not used anymore, make sure that you do not release marker
 *      that have been added to the mapRenderer</li>
 * </ul>
 * @see MapRenderer#addRouteMapMarker(com.obsatro.navui.rendererkit.visual.RouteMapMarker)
 */

public interface RouteMapMarker extends MapMarker {

    /**
     * Get type of the marker.
     * @return the Type of the marker (departure, way point, arrival).
     */
    RouteMapMarker$Type getType();

    /**
     * Get the route for this route map marker.
     * @return the route that this marker represents.
     */
    Route getRoute();
}
