/*
 * Timer task that ends the two-second minimum display time of the connecting notification on the
 * controller it was built with.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.licensekit.LicenseContext$ConnectionStateListener$ConnectionState;

class FreemiumExpiredNotificationController$ConnectingMinTimeoutRunnable implements Runnable {
    final FreemiumExpiredNotificationController controller;

    private FreemiumExpiredNotificationController$ConnectingMinTimeoutRunnable(FreemiumExpiredNotificationController controller) {
        this.controller = controller;
    }

    FreemiumExpiredNotificationController$ConnectingMinTimeoutRunnable(FreemiumExpiredNotificationController controller, byte b) {
        this(controller);
    }

    @Override
    public void run() {
        // A state change after CONNECTING could not dismiss the notification early, because
        // isConnectingComplete was still false, so the dismissal happens here instead.
        if (this.controller.connectionState != LicenseContext$ConnectionStateListener$ConnectionState.CONNECTING) {
            this.controller.dismissConnectingNotification();
        }
        this.controller.minTimeoutElapsed = true;
    }
}
