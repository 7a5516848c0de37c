package com.obsatro.navui.systemport;

/**
 * Listener of the buttons of a dialog.
 */
public interface SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * @param dialog The dialog.
     * @param which The button, one of the DialogInterface.BUTTON_* constants.
     */
    void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int which);
}
