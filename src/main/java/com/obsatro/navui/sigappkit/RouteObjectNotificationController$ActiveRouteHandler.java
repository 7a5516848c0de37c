/*
 * Keeps the controller's remembered road types in step with the active route and queues a
 * notification request whenever a route is present. Each call first drops any request still queued
 * under the controller's handler token, so only the latest route change can reach the listener.
 * The queued request holds copies of the old and new sets. The remembered set is updated only
 * after the request is posted.
 */
package com.obsatro.navui.sigappkit;

import android.os.SystemClock;

import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;

/**
 * Handles changes from the active route
 */
class RouteObjectNotificationController$ActiveRouteHandler implements RouteGuidanceTask.ActiveRouteListener {
    final RouteObjectNotificationController controller;

    RouteObjectNotificationController$ActiveRouteHandler(final RouteObjectNotificationController controller) {
        this.controller = controller;
    }

    @Override // com.obsatro.navui.taskkit.route.RouteGuidanceTask$ActiveRouteListener
    public void onActiveRoute(final Route route) {
        if (Log.debugEnabled) {
            new StringBuilder("onActiveRoute() [").append(route).append("]");
        }
        // This removes only callbacks posted with the token; the timeout runnable is posted
        // without one and survives here.
        controller.handler.removeCallbacksAndMessages(controller.handlerToken);

        // With no route there is nothing to compare, so the remembered types and any shown
        // notification are dropped and no request is queued.
        if (route == null) {
            controller.currentRouteObjects.clear();
            controller.cancelPendingNotification();
        }

        final boolean noRoute = (route == null);

        // A route that reports null objects is treated as having none.
        EnumSet<Road.RoadType> newRouteObjects = noRoute ? EnumSet.noneOf(Road.RoadType.class) : route.getRouteObjects();
        if (newRouteObjects == null) {
            newRouteObjects = EnumSet.noneOf(Road.RoadType.class);
        }

        if (Log.debugEnabled) {
            new StringBuilder("currentRouteObjects").append(controller.currentRouteObjects);
            new StringBuilder("newRouteObjects").append(newRouteObjects);
        }

        if (!noRoute) {
            final RouteObjectNotificationController$RequestShowRouteObjectRunnable r =
                    new RouteObjectNotificationController$RequestShowRouteObjectRunnable(controller,
                    controller.currentRouteObjects, newRouteObjects);
            // tagged with the handler token so that a later route change can remove it
            controller.handler.postAtTime(r, controller.handlerToken, SystemClock.uptimeMillis());
        }

        // The types merge rather than replace, so a set holding one type plus a new route with
        // another keeps both; only a route with no objects resets it.
        if (newRouteObjects.isEmpty()) {
            controller.currentRouteObjects.clear();
        } else {
            controller.currentRouteObjects.addAll(newRouteObjects);
        }
    }
}
