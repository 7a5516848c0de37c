/*
 * Handles the user dismissing the outdated-app notification.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener;

class AppOutdatedNotificationController$2 implements SystemNotificationManager$SystemNotification$OnCancelListener {
    final AppOutdatedNotificationController controller;

    AppOutdatedNotificationController$2(AppOutdatedNotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(SystemNotificationManager.SystemNotification systemNotification)
    {
        // Setting the presented flag first means later checks, in onResume and in the value-change
        // listener, no longer show the notice.
        controller.systemContext.getPubSubManager().putBoolean("com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED_INFORMATION_PRESENTED", true);
        // Cancels the notification and clears the controller's reference, so the next show starts
        // from an empty slot.
        controller.hideNotification();
    }
}
