/*
 * Callbacks the controller relies on. The first decides, from the old and new road-type sets,
 * whether to show a notification. The second prepares the avoid-road-type screen action before it
 * is dispatched.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.action.StartShowAvoidRoadTypeScreenAction;
import com.obsatro.navui.taskkit.route.Road;

import java.util.EnumSet;

interface RouteObjectNotificationController$RouteObjectNotificationListener {
	boolean onRequestShowRouteObjectNotification(EnumSet<Road.RoadType> oldRouteObjects, EnumSet<Road.RoadType> newRouteObjects);

	void onPrepareRouteObjectNotificationScreen(StartShowAvoidRoadTypeScreenAction action);
}
