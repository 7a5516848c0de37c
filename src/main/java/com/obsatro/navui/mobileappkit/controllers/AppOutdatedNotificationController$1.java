/*
 * Shows or hides the controller's outdated-app notification whenever the watched pub/sub value
 * changes.
 */
package com.obsatro.navui.mobileappkit.controllers;

import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager;

class AppOutdatedNotificationController$1 implements SystemPubSubManager.OnValueChangeListener {
    final AppOutdatedNotificationController controller;

    AppOutdatedNotificationController$1(AppOutdatedNotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onValueChanged(SystemPubSubManager pubSubManager, String key)
    {
        // The notification stays up only while the app is flagged outdated and the notice has not
        // yet been presented. Any other combination hides it, and missing keys are read as false.
        if(pubSubManager.getBoolean("com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED", false) && !pubSubManager.getBoolean("com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED_INFORMATION_PRESENTED", false))
            controller.showNotification();
        else
            controller.hideNotification();
    }
}
