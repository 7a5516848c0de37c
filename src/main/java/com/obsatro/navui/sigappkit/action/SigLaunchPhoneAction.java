/*
 * Starts the system dial activity from the application context and reports whether an activity
 * handled it.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;

/**
 * Opens the phone application of the device.
 */
public class SigLaunchPhoneAction extends SigAction {

    public SigLaunchPhoneAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        // ACTION_DIAL without a number opens the dialer with an empty number; no call is placed.
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getAppContext().getSystemPort().getApplicationContext().startActivity(intent);
            return true;
        } catch (final ActivityNotFoundException e) {
            return false;
        }
    }
}
