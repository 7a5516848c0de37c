package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement$MapElementTrafficIncidentListener;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

/**
 * Popup for a traffic incident element. It shows the shared loading popup, then hands the incident
 * to the controller.
 */
class TrafficIncidentPopup implements BaseContextPopupController.Popup
{
    final MapCtxPopupController controller;

    TrafficIncidentPopup(MapCtxPopupController controller)
    {
        this.controller = controller;
    }

    @Override
    public void setupLoading(MapElement element)
    {
        this.controller.setupLoadingPopup(element, false);
    }

    @Override
    public void setupPopup(MapElement element)
    {
        element.getTrafficIncidentInfo(new TrafficIncidentListener());
    }

    private class TrafficIncidentListener implements MapElement$MapElementTrafficIncidentListener
    {
        TrafficIncidentListener()
        {
        }

        @Override
        public void onMapElementTrafficIncident(MapElement element, TrafficIncident trafficIncident)
        {
            // The incident is passed on without a null check, exactly as the element reported it.
            controller.popupTrafficIncident(trafficIncident);
        }
    }
}
