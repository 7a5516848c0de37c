/*
 * Fills the map context popup for a tapped route, using the route and route plan carried by the
 * map element. setupPopup picks the label and sub-label by route kind, sets the image and focus
 * point, marks the context menu open, updates the push pin and logs the loaded event. All results
 * are written as string and enum attributes on the controller's screen model. An element without a
 * route leaves the popup untouched, and setupLoading shows the loading state only while the
 * controller has an action pending.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.text.TextUtils;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.RouteObjectsUtils;
import com.obsatro.navui.sigappkit.util.TracksUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;

import java.util.EnumSet;

    class MapCtxPopupController$1 implements BaseContextPopupController.Popup
    {
        final MapCtxPopupController controller;

        MapCtxPopupController$1(MapCtxPopupController controller2)
        {
            controller = controller2;
        }

        @Override
        public void setupLoading(MapElement element) {
            // When actionPending is false this method does nothing. The third argument of
            // showLoading is false here, unlike popup $12, which passes true.
            if (controller.actionPending) {
                MapCtxPopupController.showLoading(controller, element, false);
            }
        }

        @Override
        public void setupPopup(MapElement element) {
            Route route = element.getRoute();
            if (route != null) {
                // Resolution is reported only when the element has a route, and before any
                // screen-model writes.
                controller.selectionListener.mapCtxElementResolved(true);
                RoutePlan routePlan = element.getRoutePlan();
                Location2 location = routePlan.getEndLocation();
                // TextUtils.isEmpty treats both null and "" as empty, so an A/B route whose plan
                // has no name falls through to the later branches.
                boolean isABRouteWithName = route.isABRoute() && !TextUtils.isEmpty(routePlan.getName());
                boolean tracksRoute = route.isTrackRoute();
                String name = AddressFormattingUtil.formatSimpleDisplayName(controller.context, location);

                // Falls back to the "destination unknown" string, so the label and sub-label below
                // never receive a null name.
                if (name == null)
                {
                    name = controller.context.getString(R.string.navui_destination_unknown);
                }

                EnumSet<Road.RoadType> roadTypeEnum = route.getRouteObjects();
                // The branch order sets precedence: a track route beats a named A/B route, which
                // beats route objects. For example, a track route whose plan also has a name still
                // shows the track name. The first two branches write a single space as the
                // sub-label.
                if (tracksRoute) {
                    TrackTask.TrackDetails returnedTrackDetails = route.getTrackDetails();
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, TracksUtils.createTrackName(controller.context, returnedTrackDetails));
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, " ");
                }
                else if (isABRouteWithName) {
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, routePlan.getName());
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, " ");
                }
                else if (roadTypeEnum != null && !roadTypeEnum.isEmpty()) {
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, controller.context.getString(R.string.navui_map_context_popup_route_to_destination, name));
                    String formatString = RouteObjectsUtils.getRouteObjectsString(roadTypeEnum, controller.context);
                    controller.screenModel.putCharSequence(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT,
                        formatString);
                }
                else {
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, controller.context.getString(R.string.navui_route_to));
                    controller.screenModel.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, name);
                }

                // The sub-label type is TEXT in all four branches above.
                controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.TEXT);
                controller.setFocusPoint(element.getScreenPosition());
                NavMapContextPopupView$ImageType imageType;
                // Track routes always use the track image. Other routes map the route type from
                // the plan's criteria through getRouteTypeImage.
                if (route.isTrackRoute()) {
                    imageType = NavMapContextPopupView$ImageType.TRACK_ROUTE;
                }
                else {
                    imageType = MapCtxPopupController.getRouteTypeImage(routePlan.getCriteria().getRouteType());
                }
                controller.screenModel.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, imageType);
                MapCtxPopupController.setContextMenuOpen(controller, true);
                // The push pin state is updated only after the context menu has been marked open.
                controller.updatePushPinState(false);
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.MAP_CTX_POPUP_LOADED);
                }
            }
        }
    }
