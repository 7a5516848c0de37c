package com.obsatro.navui.mobilesystemport;

import com.obsatro.navui.systemport.SystemNotificationManager;

/**
 * This will be called when notification dialog is created.
 */
public interface SystemNotificationDialogListener {

    /**
     * This method will be called when notification dialog is created.
     *
     * @param dialog instance containing information about dialog.
     * @return true if dialog is consumed, false otherwise.
     */
    boolean onDialogCreated(final SystemNotificationManager.SystemNotificationDialog dialog);
}
