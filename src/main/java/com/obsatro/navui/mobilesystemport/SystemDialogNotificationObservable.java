package com.obsatro.navui.mobilesystemport;

/**
 * Observable for system notification dialogs.
 */
public interface SystemDialogNotificationObservable {

    /**
     * Add system notification dialog listener.
     * @param listener instance
     */
    void addSystemNotificationDialogListener(final SystemNotificationDialogListener listener);

    /**
     * Remove system notification dialog listener.
     * @param listener instance
     */
    void removeSystemNotificationDialogListener(final SystemNotificationDialogListener listener);
}
