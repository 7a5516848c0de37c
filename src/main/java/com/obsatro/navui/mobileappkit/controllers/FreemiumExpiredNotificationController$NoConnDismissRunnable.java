/*
 * Timer task that the controller posts eight seconds after showing the no-connection notification;
 * running it cancels that notification and clears the controller's pending-dismiss reference.
 */
package com.obsatro.navui.mobileappkit.controllers;

class FreemiumExpiredNotificationController$NoConnDismissRunnable implements Runnable {
    final FreemiumExpiredNotificationController controller;

    private FreemiumExpiredNotificationController$NoConnDismissRunnable(FreemiumExpiredNotificationController controller) {
        this.controller = controller;
    }

    FreemiumExpiredNotificationController$NoConnDismissRunnable(FreemiumExpiredNotificationController controller, byte b) {
        this(controller);
    }

    @Override
    public void run() {
        this.controller.dismissNoConnNotification();
    }
}
