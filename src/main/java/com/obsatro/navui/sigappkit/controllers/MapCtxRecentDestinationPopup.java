/*
 * Handles recent-destination elements. A loading state is shown first, then the element's location
 * is requested, and a new listener fills the popup when that location arrives.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;

class MapCtxRecentDestinationPopup implements BaseContextPopupController.Popup {

    final MapCtxPopupController controller;
    
    MapCtxRecentDestinationPopup(MapCtxPopupController controller) {
        this.controller = controller;
    }
    
    @Override
    public void setupLoading(MapElement element) {
        // Loading is shown unconditionally, unlike the route popup, which checks for a pending
        // action.
        MapCtxPopupController.showLoading(controller, element, false);
    }

    @Override
    public void setupPopup(MapElement element) {
        // A fresh listener is created for each request and holds this popup so it can reach the
        // controller.
        element.getLocation(new MapCtxRecentDestinationLocationListener(this));
    }

}
