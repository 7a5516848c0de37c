/*
 * Completes the waypoint popup once the element's location arrives. A location and a screen
 * position are both required; if either is null, nothing is done and the popup is not closed. The
 * method sets the focus point and a waypoint image, then hands the location to the controller's
 * shared details display and updates the push pin state.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.core.Point;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.MapElementLocationListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;

class MapCtxWaypointLocationListener implements MapElementLocationListener {
    
    final MapCtxWaypointPopup popup;
    
    MapCtxWaypointLocationListener(MapCtxWaypointPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onMapElementLocation(final MapElement element, final Location2 location) {
        if (location != null) {
            final Point pos = element.getScreenPosition();
            // A null screen position skips everything, so no focus point, image or details are
            // written.
            if (pos != null) {
                popup.controller.setFocusPoint(pos);
                // The waypoint image is written before the location details are shown.
                popup.controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.WAYPOINT);
        
                // The false flag is the same one the recent-destination and route popups pass to
                // showLoading.
                MapCtxPopupController.showLocationDetails(popup.controller, element, location, false);
                popup.controller.updatePushPinState(false);

                // The load event and the timing stamp fire only after the details are shown.
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                }

                if (Prof.timingEnabled) {
                    Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded");
                }
            }
        }
    }

}
