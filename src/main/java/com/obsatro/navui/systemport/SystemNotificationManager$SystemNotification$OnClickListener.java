package com.obsatro.navui.systemport;

/**
 * Listener of the clicks on a notification.
 */
public interface SystemNotificationManager$SystemNotification$OnClickListener {
    void onClick(SystemNotificationManager.SystemNotification notification);
}
