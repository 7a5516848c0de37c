/*
 * Base for controllers that offer map installation to the user and then open the map progress
 * screen. offerInstall stores the regions and posts a transient, cancelable notification. Clicking
 * it opens a confirmation screen, or confirms at once when the long-installation dialog setting is
 * false. Confirmation opens the progress screen in install mode for the regions stored by the
 * latest offerInstall call. pendingRegions and notification hold the state shared across these
 * steps.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.InstallMapConfirmationScreen;
import com.obsatro.navui.mapappkit.InstallMapConfirmationScreen$ConfirmationListener;
import com.obsatro.navui.mapappkit.ProgressScreen;
import com.obsatro.navui.mapappkit.ProgressScreen$ScreenType;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.io.Serializable;
import java.util.List;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

abstract class SigMapBaseGlobalMapChangeController {
    protected final SigMapAppContext sigMapAppContext;

    protected final AppContext appContext;

    /**
     * Notification from the latest offerInstall; each call replaces it.
     */
    SystemNotification notification;

    /**
     * Regions from the latest offerInstall; confirmation reads this field when it runs, so a newer
     * offer replaces what a pending confirmation installs.
     */
    List<MapRegion> pendingRegions;

    /**
     * Passed to the confirmation screen as an intent extra and also called directly when the
     * dialog is skipped; both paths lead to showProgressScreen.
     */
    final InstallMapConfirmationScreen$ConfirmationListener confirmationListener = new InstallMapConfirmationScreen$ConfirmationListener() {
        @Override
        @com.obsatro.navui.util.SuppressWarnings("SE_BAD_FIELD")
        public void onConfirmationButton() {
            showProgressScreen(pendingRegions, ProgressScreen$ScreenType.INSTALL);
        }
    };
    final SystemNotificationManager$SystemNotification$OnClickListener notificationClickListener = new SystemNotificationManager$SystemNotification$OnClickListener() {
        @Override
        public void onClick(final SystemNotification notif) {
            // The notification is cancelled first so it is not left showing while the next step
            // runs.
            notif.cancel();
            // Check if we have to show the dialog
            final boolean showDialog = appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                    .getBoolean("com.obsatro.navui.setting.long.map.installation.dialog.enabled", true);
            // The setting defaults to true, so the dialog is shown unless the setting is stored as
            // false.
            if (showDialog) {
                // Start screen that shows the confirmation
                final Intent confirmationScreenIntent = new Intent(InstallMapConfirmationScreen.class.getSimpleName());
                // In Android, FLAG_ACTIVITY_SINGLE_TOP avoids stacking a second copy of a screen
                // that is already on top.
                confirmationScreenIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                confirmationScreenIntent.putExtra("navui-install-map-confirmation-callback", confirmationListener);

                sigMapAppContext.startScreenWhenPossible(confirmationScreenIntent);
            } else {
                // no confirmation dialog shown, notify the listener straight away
                confirmationListener.onConfirmationButton();
            }
        }
    };

    SigMapBaseGlobalMapChangeController(final AppContext context, final SigMapAppContext sigMaps) {
        appContext = context;
        sigMapAppContext = sigMaps;
    }

    protected final void showProgressScreen(final List<MapRegion> mapRegionList, final ProgressScreen$ScreenType screenType) {
        if (Log.debugEnabled) {
            new StringBuilder("showMapProgressScreen: ").append(mapRegionList);
        }
        // The intent action is the progress screen's simple class name.
        final Intent progressScreenIntent = new Intent(ProgressScreen.class.getSimpleName());
        progressScreenIntent.putExtra("navui-map-progress-screen-screen-type", screenType);
        // The cast requires the list to implement Serializable; otherwise a ClassCastException is
        // thrown here.
        progressScreenIntent.putExtra("navui-map-progress-screen-map-region-list", (Serializable) mapRegionList);
        // The install context type is taken from the screen type, so the two extras always agree.
        progressScreenIntent.putExtra("navui-map-progress-screen-installcontexttype", screenType.getInstallContextType());
        sigMapAppContext.startScreenWhenPossible(progressScreenIntent);
    }

    protected final void offerInstall(final List<MapRegion> mapRegionList) {
        // Stored before posting, so the list is already in place by the time the notification can
        // be clicked.
        this.pendingRegions = mapRegionList;

        // The notification work is posted through the system adaptation instead of running in the
        // caller.
        appContext.getTaskKit().getSystemAdaptation().postRunnable(new Runnable() {
                @Override
                public void run() {

                    final int title = R.string.navui_new_updates_available;
                    final int body = R.string.navui_new_updates_available_install;

                    final SystemNotificationManager$SystemNotificationBuilder notifBuilder = appContext.getSystemPort()
                            .getNotificationMgr().getNotificationBuilder();
                    notifBuilder.setMessage(title);
                    notifBuilder.setSecondaryMessage(body);
                    notifBuilder.setTransient(true);
                    // Transient with a fixed duration of 10000, and the user can also cancel it.
                    notifBuilder.setTransientDuration(10000);
                    notifBuilder.setCancelable(true);
                    // A click goes to notificationClickListener, which starts the confirmation
                    // flow.
                    notifBuilder.setOnClickListener(notificationClickListener);

                    // Kept in a field as the most recently shown notification.
                    notification = notifBuilder.build();
                    notification.show();

                    if (EventLog.enabled) {
                        EventLog.logEvent(EventType.MAP_UPDATES_AUTOMATICALLY_DOWNLOADED_TOAST);
                    }
                }
            });
    }
}
