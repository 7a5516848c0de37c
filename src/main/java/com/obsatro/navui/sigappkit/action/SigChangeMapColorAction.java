package com.obsatro.navui.sigappkit.action;

import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ChangeMapColorAction;

/**
 * The SigChangeMapColorAction class implements the actual Action to change the color settings of
 * the map. It uses the systemport api to save the settings towards the persistent settings storage.
 *
 */
public class SigChangeMapColorAction extends SigAction implements ChangeMapColorAction {

    private final String mapColor;

    /**
     * Creates a new instance of the SigChangeMapColorAction
     *
     * @param appContext the appcontext that holds this action
     * @param launchUri the uri that translates to this action.
     */
    public SigChangeMapColorAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
        // The map_color query parameter is required. TextUtils.isEmpty is true for both a null and
        // an empty value, so construction fails in either case and onAction always stores a
        // non-empty string.
        mapColor = launchUri.getQueryParameter("map_color");

        if (TextUtils.isEmpty(mapColor)) {
            throw new IllegalArgumentException(
                    "Action created without specifying 'map_color' parameter");
        }

    }

    @Override
    protected boolean onAction() {
        /*
         * Persist the setting in the settings storage.
         */
        getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putString("com.obsatro.navui.setting.mapcolorscheme", mapColor);
        // Always reports success, because the result of putString is not checked.
        return true;
    }
}
