package com.obsatro.navui.systemport;

/**
 * Listener of the cancellation of a dialog.
 */
public interface SystemNotificationManager$SystemNotificationDialog$OnCancelListener {
    void onCancel(SystemNotificationManager.SystemNotificationDialog dialog);
}
