/*
 * Keeps at most one system notification on screen for a user-account flow. It switches between a
 * cancelable, transient error message and a non-cancelable, persistent progress message. The
 * progress message also holds the app context's blocking state, which is taken once while in
 * progress and given back when progress ends. Error notifications never touch the blocking state.
 */
package com.obsatro.navui.mobileappkit.controllers;

import com.obsatro.navui.mobileappkit.MobileAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;

public class UserAccountNotificationController {
    private final int progressMessageId;
    private final MobileAppContext appContext;
    private final SystemNotificationManager notificationManager;
    private SystemNotificationManager.SystemNotification notification;
    /**
     * Records whether this controller holds the app's blocking state, so the state is acquired and
     * released in pairs however often setInProgress is called.
     */
    private boolean blockingAcquired = false;

    public UserAccountNotificationController(final MobileAppContext _appContext, final int _progressMessageId) {
        appContext = _appContext;
        progressMessageId = _progressMessageId;

        notificationManager = appContext.getSystemPort().getNotificationMgr();
    }

    public void displayErrorNotification(final int message) {
        // Any earlier notification, progress or error, is cancelled before the field is
        // overwritten, so no older notification is left showing.
        if (notification != null) {
            notification.cancel();
        }

        notification = notificationManager.getNotificationBuilder()
                .setMessage(message)
                .setCancelable(true)
                .setTransient(true)
                .setBlocker(MobileAppContext.LOCK)
                .build();
        notification.show();
    }

    public void setInProgress(final boolean inProgress) {
        if (inProgress) {
            if (notification != null) {
                notification.cancel();
                notification = null;
            }
            notification = notificationManager.getNotificationBuilder()
                    .setMessage(progressMessageId)
                    .setCancelable(false)
                    .setTransient(false)
                    .setBlocker(MobileAppContext.LOCK)
                    .build();
            notification.show();
            // Two setInProgress(true) calls in a row rebuild the notification twice but acquire
            // the blocking state only once.
            if (!blockingAcquired) {
                appContext.acquireBlockingState();
                blockingAcquired = true;
            }
        } else {
            // This also cancels an error notification if one is in the field, because it cancels
            // whatever the field holds.
            if (notification != null) {
                notification.cancel();
                notification = null;
            }
            if (blockingAcquired) {
                appContext.releaseBlockingState();
                blockingAcquired = false;
            }
        }
    }
}
