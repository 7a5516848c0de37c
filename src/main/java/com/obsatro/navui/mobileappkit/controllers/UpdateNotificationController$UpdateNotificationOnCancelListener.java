/*
 * Cancel callback for the map-update notification: it sets the shared pub-sub flag that
 * UpdateNotificationController.onResume reads, so in once-per-session mode no further check runs,
 * then dismisses the notification.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener;

class UpdateNotificationController$UpdateNotificationOnCancelListener implements SystemNotificationManager$SystemNotification$OnCancelListener {
    final UpdateNotificationController controller;

    private UpdateNotificationController$UpdateNotificationOnCancelListener(UpdateNotificationController updateNotificationController) {
        this.controller = updateNotificationController;
    }

    UpdateNotificationController$UpdateNotificationOnCancelListener(UpdateNotificationController updateNotificationController, byte b) {
        this(updateNotificationController);
    }

    @Override
    public void onCancel(SystemNotificationManager.SystemNotification aNotification) {
        // This flag is only consulted after setOnlyOncePerAppSession(true); otherwise checks
        // continue on every resume.
        this.controller.pubSubManager.putBoolean("com.obsatro.mobile.settings.MOBILE_MAP_UPDATE_NOTIFICATION_SHOWN_ALREADY", true);
        this.controller.dismissNotification();
    }
}
