/*
 * Handles the user dismissing the shown route object notification by stopping the pending timeout
 * and clearing the controller's notification reference.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

/**
 * Called when the route object notification is cancelled.
 */
class RouteObjectNotificationController$RequestShowRouteObjectRunnable$CancelListener
		implements SystemNotificationManager$SystemNotification$OnCancelListener {

	final RouteObjectNotificationController$RequestShowRouteObjectRunnable runnable;

	RouteObjectNotificationController$RequestShowRouteObjectRunnable$CancelListener(
			final RouteObjectNotificationController$RequestShowRouteObjectRunnable r) {
		runnable = r;
	}

	@Override // com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener
	public void onCancel(final SystemNotificationManager.SystemNotification r) {
		// Stops the timeout so it cannot cancel or log this notification a second time.
		runnable.controller.handler.removeCallbacks(runnable.controller.timeoutRunnable);
		// The reference is already null if the timeout or a click ended the notification, so the
		// cancel and end events are logged at most once.
		if (runnable.controller.currentNotification != null) {
			runnable.controller.currentNotification.cancel();
			runnable.controller.currentNotification = null;
			if (EventLog.enabled) {
				EventLog.logEvent(EventType.ROUTE_OBJECT_NOTIFICATION_CANCELLED);
			}
			if (EventLog.enabled) {
				EventLog.logEvent(EventType.ROUTE_OBJECT_NOTIFICATION_ENDED);
			}
		}
	}
}
