package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.StoreRouteScreen;

/**
 * Opens the screen to store the active route in My Routes.
 */
public class SigAddToMyRoutesAction extends SigAction {

    public SigAddToMyRoutesAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        launchIntent(new Intent(StoreRouteScreen.class.getSimpleName()));
        return true;
    }
}
