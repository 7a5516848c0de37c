package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ShowNoMapsUiAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;

/**
 * Shows that there are no maps on the device. The shown dialog is the UI reference that the matching
 * dismiss action is given.
 */
public class SigShowNoMapsUiAction extends SigAction implements ShowNoMapsUiAction {

    private SystemNotificationManager.SystemNotificationDialog dialog;

    public SigShowNoMapsUiAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        dialog = getAppContext().getSystemPort().getNotificationMgr().getDialogBuilder()
                .setMessage(R.string.navui_no_maps)
                .setShowProgress(false)
                .setCancelable(false)
                .show();
        return dialog != null;
    }

    @Override
    public Object getShownUiReference() {
        return dialog;
    }
}
