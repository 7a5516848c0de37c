/*
 * Shows a cancelable, non-transient notification telling the user that the app is outdated, tied
 * to the host's resume and pause calls. While the host is resumed, a pub/sub listener on the
 * outdated flag shows or hides the notification. Tapping or dismissing it sets a presented flag,
 * so it stays hidden afterwards. The notification field is shared by the show and hide paths, and
 * the click and cancel listeners reach the system context through the package-visible field.
 */
package com.obsatro.navui.mobileappkit.controllers;




import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemPubSubManager;

public class AppOutdatedNotificationController {

    /**
     * This field is package-visible so the click and cancel listeners can write the presented flag
     * and start screens.
     */
    final SystemContext systemContext;
    /**
     * Holds the notification currently shown, or null when none is shown.
     */
    private SystemNotificationManager.SystemNotification notification;

    private final SystemPubSubManager.OnValueChangeListener valueChangeListener =
            new AppOutdatedNotificationController$1(this);

    public AppOutdatedNotificationController(AppContext appContext) {
        this.systemContext = appContext.getSystemPort();
    }

    public void onResume() {
        // Only the outdated key is watched, so a change to the presented flag alone does not
        // trigger the listener.
        systemContext.getPubSubManager().registerOnValueChangeListener(valueChangeListener,
                "com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED");
        // The listener reacts only to later changes, so the current state is checked once here on
        // resume.
        if (systemContext.getPubSubManager().getBoolean("com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED", false)
                && !systemContext.getPubSubManager()
                        .getBoolean("com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED_INFORMATION_PRESENTED", false)) {
            showNotification();
        }
    }


    public void onPause() {
        systemContext.getPubSubManager().unregisterOnValueChangeListener(valueChangeListener,
                "com.obsatro.mobile.pubsub.MOBILE_APP_OUTDATED");
        // Pausing always removes the notification. onResume shows it again if the flags still call
        // for it.
        hideNotification();
    }

    final void showNotification() {
        // Cancelling any existing notification first keeps at most one on screen when show is
        // called repeatedly.
        if (notification != null) {
            notification.cancel();
        }
        //@formatter:off
        notification = systemContext.getNotificationMgr()
                    .getNotificationBuilder()
                    .setMessage(R.string.app_outdated_message)
                    .setSecondaryMessage(R.string.app_outdated_secondary_message)
                    .setOnClickListener(new AppOutdatedNotificationController$3(this))
                    .setOnCancelListener(new AppOutdatedNotificationController$2(this))
                    .setTransient(false)
                    .setCancelable(true)
                    .build();
        //@formatter:on
        notification.show();
    }

    final void hideNotification() {
        if (notification != null) {
            notification.cancel();
            notification = null;
        }
    }
}
