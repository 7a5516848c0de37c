/*
 * Dismisses the no-maps notification dialog set through setShownUiReference, then drops the
 * reference, so a repeated run returns false until a new dialog is set.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.DismissNoMapsUiAction;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;

public class SigDismissNoMapsUiAction extends SigAction implements DismissNoMapsUiAction {

    private SystemNotificationDialog dialog;

    public SigDismissNoMapsUiAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {
        // The result says whether a dialog was held to cancel, not whether cancelling closed
        // anything visible.
        boolean ok = (dialog != null);
        if (ok) {
            dialog.cancel();
            dialog = null;
        }
        return ok;
    }

    @Override
    public void setShownUiReference(Object uiObject) {
        try {
            dialog = (SystemNotificationDialog)uiObject;
        } catch (Exception e) {
            // not a notification dialog: keep the previous reference
        }
    }

}
