package com.obsatro.navui.rendererkit.visual;

/**
 * <p>
 * TrafficMapItem represents a traffic incident on the map. It sets the focus on the location
 * of the traffic incident and makes sure of proper display as well as full route visibility
 * in case the traffic incident is on the route. A traffic map item can be added to the map
 * by calling <code>MapRenderer.addTrafficMapItem(int)</code>.
 * </p>
 * <p>
 * There is only one TrafficMapItem per traffic incident for which traffic map items have been
 * requested from the MapRenderer at any one time. When a map item has already been added for a
 * specific traffic incident and <code>addTrafficMapItem</code> is called again with the same
 * traffic incidents ID, the old map item will be replaced as long as the map item is not yet
 * visible on the map. As soon as the traffic map item has been rendered for display on the map,
 * the traffic map item will stay until it is explicitly removed with
 * <code>MapRenderer.removeTrafficMapItem()</code> or if the map is released.
 * </p>
 */
public interface TrafficMapItem extends MapItem {

    /**
     * Returns the traffic incident ID for which this traffic map item has been requested and
     * added to the MapRenderer.
     *
     * @return the traffic incident ID for which this map item was requested.
     */
    int getTrafficId();
}
