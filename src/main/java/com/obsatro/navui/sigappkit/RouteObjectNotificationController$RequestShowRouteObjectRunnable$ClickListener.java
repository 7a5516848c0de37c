/*
 * Handles a tap on the route object notification by opening the avoid-road-type screen. The
 * pending timeout is stopped first, and the notification is closed before the action is
 * dispatched.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.StartShowAvoidRoadTypeScreenAction;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;

/**
 * Called when the route object notification is clicked.
 */
class RouteObjectNotificationController$RequestShowRouteObjectRunnable$ClickListener
		implements SystemNotificationManager$SystemNotification$OnClickListener {

	final RouteObjectNotificationController$RequestShowRouteObjectRunnable runnable;

	RouteObjectNotificationController$RequestShowRouteObjectRunnable$ClickListener(
			final RouteObjectNotificationController$RequestShowRouteObjectRunnable r) {
		runnable = r;
	}

	@Override // com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener
	public void onClick(final SystemNotificationManager.SystemNotification r) {
		runnable.controller.handler.removeCallbacks(runnable.controller.timeoutRunnable);
		if (runnable.controller.currentNotification != null) {
			// The action is created from its URI and handed to the listener to fill in before it
			// runs.
			final StartShowAvoidRoadTypeScreenAction action = (StartShowAvoidRoadTypeScreenAction) runnable.controller.
					appContext.newAction(Uri.parse("action://StartShowAvoidRoadTypeScreen"));
			runnable.controller.listener.onPrepareRouteObjectNotificationScreen(action);

			// The notification is closed and forgotten before dispatch, so a later timeout or
			// cancel finds nothing to act on.
			runnable.controller.currentNotification.cancel();
			runnable.controller.currentNotification = null;
			action.dispatchAction();
		}
	}
}
