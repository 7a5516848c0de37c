package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ShowLoadingMapUiAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;

/**
 * Shows that the map is being loaded. The shown dialog is the UI reference that the matching
 * dismiss action is given.
 */
public class SigShowLoadingMapUiAction extends SigAction implements ShowLoadingMapUiAction {

    private SystemNotificationManager.SystemNotificationDialog dialog;

    public SigShowLoadingMapUiAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        dialog = getAppContext().getSystemPort().getNotificationMgr().getDialogBuilder()
                .setMessage(R.string.navui_loading_map)
                .setShowProgress(true)
                .setCancelable(false)
                .show();
        return dialog != null;
    }

    @Override
    public Object getShownUiReference() {
        return dialog;
    }
}
