/*
 * Fills the map context popup for an alternative route element by writing a "new route" label, a
 * time-difference sub-label, a route-type image and a focus point into the controller's screen
 * model. setupLoading does nothing, so all the work happens in setupPopup. It goes ahead only when
 * the controller has a route planning task, the element has a route, and that route reports a time
 * difference. The sub-label wording depends on whether decision points are enabled. If no message
 * is produced, only the label is written, and the popup is never resolved or marked open.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.AlternativeRouteUtil;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

class MapCtxAlternativeRoutePopup implements BaseContextPopupController.Popup {
    
    /**
     * Shared controller; every write to the screen model and every listener or state call goes
     * through it.
     */
    final MapCtxPopupController controller;
    
    MapCtxAlternativeRoutePopup(MapCtxPopupController controller) {
        this.controller = controller;
    }

    /**
     * No loading indicator is shown for alternative routes, so the popup stays as it was until
     * setupPopup runs.
     */
    @Override
    public void setupLoading(MapElement element) {
    }

    @Override
    public void setupPopup(MapElement element) {
        // Without a route planning task the method returns without writing anything.
        if (controller.routePlanningTask != null) {
            final Route route = element.getRoute();
            if (route != null) {
                // The label is written before the time difference is checked, so it can stay set
                // even when a later check stops the method.
                controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, controller.context.getString(R.string.navui_new_route));

                // A null time difference ends processing here. Nothing further is resolved,
                // focused or opened.
                Integer timeInSeconds = route.getTimeDifference();
                if (timeInSeconds != null) {
                    final String timeFasterMessage;
                    // With decision points enabled the general route message is used; otherwise
                    // the wording describes the route as faster. Both are built from the same
                    // seconds value.
                    if (controller.isDecisionPointEnabled()) {
                        timeFasterMessage = AlternativeRouteUtil.getFormattedRouteMessage(controller.context, timeInSeconds);
                    } else {
                        timeFasterMessage = AlternativeRouteUtil.getFormattedFasterRouteMessage(controller.context, timeInSeconds);
                    }

                    // A null message leaves the popup unresolved. The focus point, image and open
                    // state are not touched.
                    if (timeFasterMessage != null) {
                        // The selection listener is told the element resolved only once a
                        // sub-label message exists.
                        controller.selectionListener.mapCtxElementResolved(true);

                        controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, timeFasterMessage);
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);

                        controller.setFocusPoint(element.getScreenPosition());

                        // The route plan is dereferenced without a null check, so the element must
                        // supply a plan whenever it supplies a route.
                        final RoutePlan routePlan = element.getRoutePlan();
                        final RouteType type = routePlan.getCriteria().getRouteType();
                        // The plan criteria's route type is mapped to the image shown beside the
                        // label.
                        final NavMapContextPopupView$ImageType imageType = MapCtxPopupController.getRouteTypeImage(type);
                        controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, imageType);

                        // The context menu is marked open only after label, sub-label, focus and
                        // image are all in place.
                        MapCtxPopupController.setContextMenuOpen(controller, true);
                        controller.updatePushPinState(false);

                        // The load event is recorded only when event logging is switched on.
                        if (EventLog.enabled) {
                            EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                        }
                    }
                }
            }
        }
    }

}
