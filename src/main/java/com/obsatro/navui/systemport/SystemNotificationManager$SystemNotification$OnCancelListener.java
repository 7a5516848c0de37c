package com.obsatro.navui.systemport;

/**
 * Listener of the cancellation of a notification by the user.
 */
public interface SystemNotificationManager$SystemNotification$OnCancelListener {
    void onCancel(SystemNotificationManager.SystemNotification notification);
}
