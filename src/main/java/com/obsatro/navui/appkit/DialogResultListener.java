package com.obsatro.navui.appkit;

import android.os.Bundle;

/**
 * Implemented to receive notifications when a dialog was finished.
 */
public interface DialogResultListener {

    /**
     * Notification that the dialog closed.
     * 
     * @param resultCode Result code indicating how the dialog was closed. The
     *            available values depend on the dialog that was shown. 
     * @param data Optional data with additional information to how the dialog was closed. May be
     *            {@code null}.
     */
    public abstract void onDialogResult(int resultCode, Bundle data);
}
