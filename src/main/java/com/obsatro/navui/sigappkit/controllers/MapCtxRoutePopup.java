/*
 * Fills the map context popup for a route element shown as a track. The label is the track name
 * built from the route's track details, the sub-label is blank text, and a track image is set. The
 * focus point is placed at the element's screen position. Loading is shown only when the
 * controller has an action pending. If the element has no route, setupPopup writes nothing, so the
 * popup is neither resolved nor opened.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.TracksUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

class MapCtxRoutePopup implements BaseContextPopupController.Popup {

    final MapCtxPopupController controller;
    
    MapCtxRoutePopup(MapCtxPopupController controller) {
        this.controller = controller;
    }
    
    @Override
    public void setupLoading(MapElement element) {
        // Without a pending action, no loading state is shown before setupPopup runs.
        if (controller.actionPending) {
            MapCtxPopupController.showLoading(controller, element, false);
        }
    }

    @Override
    public void setupPopup(MapElement element) {
        final Route route = element.getRoute();
        if (route != null) {
            // The element is reported resolved as soon as a route exists, before any popup fields
            // are written.
            controller.selectionListener.mapCtxElementResolved(true);

            final RoutePlan routePlan = element.getRoutePlan();
            // The route plan is dereferenced without a null check, so it must exist whenever the
            // element has a route.
            final Location2 destination = routePlan.getEndLocation();
            AddressFormattingUtil.formatSimpleDisplayName(controller.context, destination);

            final TrackDetails trackDetails = route.getTrackDetails();

            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.TRACK_ROUTE);

            // The track name comes from the route's track details and the controller's context.
            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT,
                    TracksUtils.createTrackName(controller.context, trackDetails));

            // A single-space string with type TEXT keeps a sub-label row present but visually
            // blank, unlike type NONE.
            controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, " ");
            controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);

            // The focus point is the element's current screen position.
            controller.setFocusPoint(element.getScreenPosition());

            // The context menu is opened and the push pin state updated only after all fields are
            // set.
            MapCtxPopupController.setContextMenuOpen(controller, true);
            controller.updatePushPinState(false);

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
            }
        }
    }

}
