/*
 * Completes the traffic incident popup when the element's incident arrives through a callback. A
 * null incident shows a no-information popup. A real incident is resolved, its fields are copied
 * into the screen model by the adapter using the controller's formatter type, and the menu is
 * opened. The load event and a timing stamp follow.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.TrafficPopupModelAdapter;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.MapElementTrafficListener;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Prof;

class MapCtxTrafficListener implements MapElementTrafficListener {

    final TrafficIncidentPopup popup;
    
    MapCtxTrafficListener(TrafficIncidentPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onMapElementTraffic(final MapElement element, final TrafficIncident incident) {
        // With no screen model there is nothing to fill, so the callback is dropped silently.
        if (popup.controller.screenModel != null) {
            if (incident == null) {
                // A null incident is passed to the controller's no-information display rather than
                // closing the popup.
                MapCtxPopupController.showNoInformation(popup.controller, element);
            } else {
                popup.controller.selectionListener.mapCtxElementResolved(true);
                // Distances in the popup use the controller's formatter type.
                TrafficPopupModelAdapter.populate(popup.controller.context, popup.controller.screenModel, incident, popup.controller.formatterType);
                // The menu is opened only after the adapter has populated the model.
                MapCtxPopupController.setContextMenuOpen(popup.controller, true);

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
