/*
 * Builds an intent for the store location screen from the action parameters and launches it; the
 * first parameter is required and the second is optional.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.StoreLocationScreen;

/**
 * Opens the screen to store a special location (home, work) in My Places. Parameters: the
 * persisted location and its name.
 */
public class SigAddSpecialLocationToMyPlacesAction extends SigAction {

    public SigAddSpecialLocationToMyPlacesAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        // A missing or non-String first parameter is a caller error, so it throws instead of
        // returning false.
        if (getParameters().isEmpty() || !(getParameters().get(0) instanceof String)) {
            throw new IllegalArgumentException("Expecting a persisted location");
        }
        final Intent intent = new Intent(StoreLocationScreen.class.getSimpleName());
        intent.putExtra("navui-appscreen-location", (String) getParameters().get(0));
        // A second parameter of another type is ignored, and the screen then opens without a
        // default name.
        if (getParameters().size() > 1 && getParameters().get(1) instanceof String) {
            intent.putExtra("DEFAULT_NAME", (String) getParameters().get(1));
        }
        launchIntent(intent);
        return true;
    }
}
