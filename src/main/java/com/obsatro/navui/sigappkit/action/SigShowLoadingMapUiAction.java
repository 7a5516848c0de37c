/*
 * Shows a progress dialog that cannot be cancelled while a map loads, naming the map when
 * setMapInfo supplied one with a non-empty name. The dialog comes from the system port's
 * notification manager and is kept as the shown UI reference. setMapInfo must therefore run before
 * the action for the name to appear.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ShowLoadingMapUiAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * Shows that the map is being loaded. The shown dialog is the UI reference that the matching
 * dismiss action is given.
 */
public class SigShowLoadingMapUiAction extends SigAction implements ShowLoadingMapUiAction {

    private SystemNotificationManager.SystemNotificationDialog dialog;

    private TaskContext.MapInfoListener.MapInfo mapInfo;

    public SigShowLoadingMapUiAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    public void setMapInfo(final TaskContext.MapInfoListener.MapInfo mapInfo) {
        this.mapInfo = mapInfo;
    }

    @Override
    protected boolean onAction() {
        final String name = (mapInfo == null) ? null : mapInfo.getName();
        final SystemNotificationManager.SystemNotificationDialogBuilder builder =
                getAppContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        // No map info, a null name or an empty name all fall back to the generic loading message;
        // otherwise the name is formatted into the named-map string.
        if (name == null || name.length() == 0) {
            builder.setMessage(R.string.navui_loading_map);
        } else {
            builder.setMessage(getAppContext().getSystemPort().getApplicationContext()
                    .getString(R.string.navui_loading_named_map, name));
        }
        dialog = builder
                .setShowProgress(true)
                .setCancelable(false)
                .show();
        // False when show returned no dialog, in which case getShownUiReference also returns null.
        return dialog != null;
    }

    @Override
    public Object getShownUiReference() {
        return dialog;
    }
}
