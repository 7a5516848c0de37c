/*
 * Shows the controller's loading state for a traffic incident element. setupPopup then requests
 * the element's incident info with a MapCtxTrafficListener built from this popup, which receives
 * the result.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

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
        MapCtxPopupController.showLoading(this.controller, element, false);
    }

    @Override
    public void setupPopup(MapElement element)
    {
        element.getTrafficIncidentInfo(new MapCtxTrafficListener(this));
    }

}
