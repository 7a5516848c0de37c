/*
 * Handles a tap on the outdated-app notification: it marks the notice as seen, removes it and
 * opens the outdated-app screen.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.systemport.SystemNotificationManager;
import android.content.Intent;

import com.obsatro.navui.appkit.AppOutdatedScreen;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;

class AppOutdatedNotificationController$3 implements SystemNotificationManager$SystemNotification$OnClickListener {
    final AppOutdatedNotificationController controller;

    AppOutdatedNotificationController$3(AppOutdatedNotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(SystemNotificationManager.SystemNotification systemNotification)
    {
        // This is the same flag that a dismissal sets, so a tap also counts as presenting the
        // information and the notice will not return.
        controller.systemContext.getPubSubManager().putBoolean("com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED_INFORMATION_PRESENTED", true);
        controller.hideNotification();
        // The screen is addressed by an intent whose action is the simple class name of
        // AppOutdatedScreen.
        controller.systemContext.startScreen(new Intent(AppOutdatedScreen.class.getSimpleName()));
    }
}
