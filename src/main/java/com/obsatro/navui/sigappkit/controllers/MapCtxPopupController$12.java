/*
 * Fills the popup from the location held by the controller's checkMapCorrectionsAction instead of
 * from the element. Loading is shown with the flag set to true. Setup is guarded like $11$1: if
 * the controller is not ready, not active or has no focus point, nothing happens. A null location
 * closes the popup. Otherwise the details are shown, the optional customPinPopupListener gets the
 * same element and location, and the load events are logged.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;

    class MapCtxPopupController$12 implements BaseContextPopupController.Popup
    {
        final MapCtxPopupController controller;

        MapCtxPopupController$12(MapCtxPopupController controller2)
        {
            controller = controller2;
        }

        @Override
        public void setupLoading(MapElement element)
        {
            MapCtxPopupController.showLoading(controller, element, true);
        }

        @Override
        public void setupPopup(MapElement element) {
            if (controller.isReadyToShowPopup2() && controller.isPopupActive() && controller.getFocusPoint() != null) {
                MapCtxPopupController.reportMapCorrections(controller);
                // The location is read only after reportMapCorrections has been called on the
                // controller.
                Location2 location = controller.checkMapCorrectionsAction.getLocation();

                if (location == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("missing location for provided element: ").append(element);
                    }
                    controller.closeMapPopup(true);
                }
                else {
                    MapCtxPopupController.showLocationDetails(controller, element, location, true);
                    // The listener is notified only on success, after the details are already on
                    // screen.
                    if (controller.customPinPopupListener != null) {
                        controller.customPinPopupListener.onPopupLoaded(element, location);
                    }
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
