/*
 * Cancel callback for the no-connection notification: when the user cancels it, the controller's
 * pending eight-second auto-dismiss is removed from the handler.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener;

class FreemiumExpiredNotificationController$NoConnOnCancelListener implements SystemNotificationManager$SystemNotification$OnCancelListener {
    final FreemiumExpiredNotificationController controller;

    private FreemiumExpiredNotificationController$NoConnOnCancelListener(FreemiumExpiredNotificationController controller) {
        this.controller = controller;
    }

    FreemiumExpiredNotificationController$NoConnOnCancelListener(FreemiumExpiredNotificationController controller, byte b) {
        this(controller);
    }

    @Override
    public void onCancel(SystemNotificationManager.SystemNotification notification) {
        // Null means no auto-dismiss is pending; clearing the reference afterwards is needed
        // because showNoConnNotification only shows a notice while it is null.
        if (this.controller.noConnDismissRunnable != null) {
            this.controller.handler.removeCallbacks(this.controller.noConnDismissRunnable);
            this.controller.noConnDismissRunnable = null;
        }
    }
}
