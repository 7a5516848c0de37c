/*
 * Receives the location that the element reports for popup $11. It acts only if the controller is
 * still ready, active and has a focus point. A null location then closes the popup. A non-null
 * location is shown through showLocationDetails with the flag set to true, and the load events are
 * logged.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

    class MapCtxPopupController$11$1 implements MapElement.MapElementLocationListener
    {
        /**
         * popup.popup reaches the controller through the field of popup $11.
         */
        final MapCtxPopupController$11 popup;

        MapCtxPopupController$11$1(MapCtxPopupController$11 popup)
        {
            this.popup = popup;
        }

        @Override
        public void onMapElementLocation(MapElement element, Location2 location) {
            if (Log.entryEnabled) {
                new StringBuilder("onMapElementLocation() element: ").append(element).append(" location: ").append(location);
            }
            // If any of these checks fails, the location is dropped, so a result arriving after
            // the popup stops being active changes nothing.
            if (popup.popup.isReadyToShowPopup2() && popup.popup.isPopupActive() && popup.popup.getFocusPoint() != null)
                if (location == null)
                {
                    if (Log.errorEnabled) {
                        new StringBuilder("missing location for provided element: ").append(element);
                    }
                    popup.popup.closeMapPopup(true);
                }
                else
                {
                    MapCtxPopupController.showLocationDetails(popup.popup, element, location, true);
                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                    }
                    if (Prof.timingEnabled) {
                        Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoaded");
                    }
                }

        }
    }
