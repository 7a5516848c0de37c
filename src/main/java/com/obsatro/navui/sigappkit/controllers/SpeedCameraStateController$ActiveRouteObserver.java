/*
 * Reacts to active-route changes from the route guidance task by writing into the owning
 * speed-camera controller's model. It forces the ETA panel visible, but only while that controller
 * is the current route-bar state and a route exists.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.Visibility;

class SpeedCameraStateController$ActiveRouteObserver implements RouteGuidanceTask.ActiveRouteListener {
    final SpeedCameraStateController controller;

    SpeedCameraStateController$ActiveRouteObserver(SpeedCameraStateController controller2) {
        controller = controller2;
    }

    @Override
    public void onActiveRoute(Route route) {
        Visibility etaVisibility = controller.model.getEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY);
        // A null route leaves the visibility as it is, so this listener never hides the panel;
        // showView picks GONE itself when no route is active.
        if (route != null && controller.isInState() && etaVisibility != Visibility.VISIBLE) {
            controller.model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.VISIBLE);
        }
    }
}
