package com.obsatro.navui.rendererkit.visual;

import com.obsatro.navui.taskkit.route.Route;

/**
 * <p>
 * RouteMapItem represents a Route on the map. It sets the focus on the whole route, thereby
 * making sure of full and unfragmented route display as well as full route visibility
 * even when panning or turning the map.
 * </p>
 * <p>
 * There is only one RouteMapItem per MapRenderer. When a map item has already been  added, and
 * {@code addRouteMapItem} is called again, the old map item will be replaced.
 * </p>
 * @see MapRenderer#addRouteMapItem(Route)
 * @see MapRenderer#addRouteMapItem(boolean, Route)
 * @see MapRenderer#removeRouteMapItem()
 */
public interface RouteMapItem extends MapItem {

    /**
     * Gets the route for the given route map item.
     *
     * @return the route.
     */
    Route getRoute();
}
