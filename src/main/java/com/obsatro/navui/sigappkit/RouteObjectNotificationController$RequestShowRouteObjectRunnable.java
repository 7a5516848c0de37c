/*
 * Shows the route object notification on the main thread after a route change, if the controller's
 * listener agrees. It first clears any notification already shown. It then builds a cancelable
 * notification from the new road types and attaches click and cancel listeners that point back to
 * this runnable. Once shown, it schedules the controller's timeout.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.RouteObjectsUtils;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.EnumSet;

/**
 * Runs the request show route object notification
 */
class RouteObjectNotificationController$RequestShowRouteObjectRunnable implements Runnable {
	final EnumSet<Road.RoadType> currentRouteObjects;
	final EnumSet<Road.RoadType> newRouteObjects;
	private final SystemNotificationManager$SystemNotification$OnClickListener clickListener;
	private final SystemNotificationManager$SystemNotification$OnCancelListener cancelListener;
	final RouteObjectNotificationController controller;


	RouteObjectNotificationController$RequestShowRouteObjectRunnable(
			RouteObjectNotificationController controller, EnumSet oldRouteObjects,
			EnumSet newRouteObjects) {
		this.controller = controller;
		this.clickListener = new RouteObjectNotificationController$RequestShowRouteObjectRunnable$ClickListener(this);
		this.cancelListener = new RouteObjectNotificationController$RequestShowRouteObjectRunnable$CancelListener(this);
		// Copies are taken so later updates to the controller's remembered set do not change what
		// this request compares.
		this.currentRouteObjects = EnumSet.copyOf(oldRouteObjects);
		this.newRouteObjects = EnumSet.copyOf(newRouteObjects);
	}

	@Override // java.lang.Runnable
	public void run() {
		// A fresh request replaces whatever notification is showing, together with its timeout.
		controller.cancelPendingNotification();
		// The listener decides from the old and new sets; false means nothing is shown.
		if (controller.listener.onRequestShowRouteObjectNotification(currentRouteObjects, newRouteObjects)) {
			final Context context = controller.appContext.getSystemPort().getApplicationContext();
			// The message text and icon are both derived from the new route's types only.
			final String routeObjectsText = RouteObjectsUtils.getRouteObjectsString(newRouteObjects, context);
			final int icon = RouteObjectsUtils.getRouteObjectsIcon(newRouteObjects, context);
			final SystemNotificationManager$SystemNotificationBuilder builder = controller.appContext.getSystemPort()
					.getNotificationMgr().getNotificationBuilder();
			controller.currentNotification = builder
					.setCancelable(true)
					.setOnClickListener(clickListener)
					.setOnCancelListener(cancelListener)
					.setMessage(routeObjectsText)
					.setSecondaryMessage(R.string.navui_route_object_tap_to_change)
					.setIcon(icon)
					.build();
			// If the builder returns no notification, nothing is shown and no timeout is
			// scheduled.
			if (controller.currentNotification != null) {
				controller.currentNotification.show();
				if (EventLog.enabled) {
					EventLog.logEvent(EventType.ROUTE_OBJECT_NOTIFICATION_SHOWN);
				}
				// Posted without the handler token, so a route change does not remove it;
				// cancelPendingNotification, a click or a cancel does.
				controller.handler.postDelayed(controller.timeoutRunnable, controller.timeoutMillis);
			}
		}
	}
}
