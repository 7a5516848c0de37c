/*
 * Ends the route object notification once the controller's timeout expires, if the notification is
 * still showing.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

/**
 * Timeout runnable; cancels the notification after a while.
 */
class RouteObjectNotificationController$TimeoutRunnable implements Runnable {
    final RouteObjectNotificationController controller;

    RouteObjectNotificationController$TimeoutRunnable(RouteObjectNotificationController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A click, cancel or new request may already have cleared the notification, and then this
        // does nothing and logs nothing.
        if (controller.currentNotification != null) {
            controller.currentNotification.cancel();
            controller.currentNotification = null;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.ROUTE_OBJECT_NOTIFICATION_TIMEOUT);
            }
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.ROUTE_OBJECT_NOTIFICATION_ENDED);
            }
        }
    }
}
