package com.obsatro.navui.appkit;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.systemport.SystemNotificationManager;

/**
 * This object is the representation of a Dialog (e.g. an android native dialog) in the NavUI app(s).
 */
public interface AppDialog extends AppScreen {

    /**
     * Handle dialog creation.
     * 
     * @param context The context in which the dialog is running.
     * @param savedState Dialog state from the last ie call to
     *        {@link #onSaveInstanceState}, or null if this is a new
     *        dialog.
     * @return A new Dialog. @see android.app.Dialog
     */
    SystemNotificationManager.SystemNotificationDialog onCreateDialog(Context context, Bundle savedState);

    /**
     * Handle cancel of dialog.
     */
    void onCancel();

    /**
     * Handle dismiss of dialog.
     */
    void onDismiss();

    /**
     * check if the dialog is cancelable
     * 
     * @return true if cancel event should be trigger.
     */
    boolean isCancelable();

    /**
     * Set return result to the caller.
     * 
     * @param result value to be stored back (e.g. Activity.RESULT_CANCELED)
     * @param data to be stored back.
     */
    void setDialogResult(int result, Bundle data);

}
