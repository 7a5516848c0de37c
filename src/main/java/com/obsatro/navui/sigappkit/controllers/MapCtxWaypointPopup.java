/*
 * Handles waypoint elements without a loading step. setupPopup requests the element's location,
 * and a new listener completes the popup when it arrives.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class MapCtxWaypointPopup implements BaseContextPopupController.Popup {

    final MapCtxPopupController controller;
    
    MapCtxWaypointPopup(MapCtxPopupController controller) {
        this.controller = controller;
    }
    
    @Override
    public void setupLoading(MapElement element) {}

    @Override
    public void setupPopup(MapElement element) {
        // A new listener is created per request, so overlapping requests each hold their own
        // callback.
        element.getLocation(new MapCtxWaypointLocationListener(this));
    }
}
