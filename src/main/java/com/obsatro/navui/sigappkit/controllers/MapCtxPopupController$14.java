/*
 * Shows the popup for track-start and other marker elements at the element's screen position.
 * TRACK_START gets the waypoint image. Every other type gets the destination image. The element's
 * own location is passed to showLocationDetails, with no callback as in $11. setupLoading is
 * empty, and nothing happens when the element has no screen position.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.core.Point;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;

    class MapCtxPopupController$14 implements BaseContextPopupController.Popup
    {
        final MapCtxPopupController controller;

        MapCtxPopupController$14(MapCtxPopupController controller)
        {
            this.controller = controller;
        }

        @Override
        public void setupLoading(MapElement element) { }

        @Override
        public void setupPopup(MapElement element) {
            // The location is read before the screen-position check and passed on as returned,
            // with no null check in this method.
            Location2 location = element.getLocation();
            Point elementPoint = element.getScreenPosition();
            if (elementPoint != null) {
                controller.setFocusPoint(elementPoint);
                NavMapContextPopupView$ImageType imageType;
                MapElement.Type type = element.getType();
                // Only TRACK_START selects WAYPOINT. Every other type, whatever it is, shows
                // DESTINATION.
                if (type.equals(MapElement.Type.TRACK_START)) {
                    imageType = NavMapContextPopupView$ImageType.WAYPOINT;
                }
                else {
                    imageType = NavMapContextPopupView$ImageType.DESTINATION;
                }
                controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, imageType);
                // Label content comes from showLocationDetails with this location, passed with false. The
                // selection listener is not called here.
                MapCtxPopupController.showLocationDetails(controller, element, location, false);
                // Unlike $13, this method does not call setContextMenuOpen itself.
                controller.updatePushPinState(false);
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                }
                if (Prof.timingEnabled) {
                    Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded");
                }
            }
        }
    }
