/*
 * Starts the device's default messaging application from the application context and returns
 * whether an activity was found for it.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;

/**
 * Opens the messaging application of the device, where the phone notifications are read.
 */
public class SigPhoneNotificationsAction extends SigAction {

    public SigPhoneNotificationsAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        // The selector intent matches the main activity of whichever application is in the
        // messaging category, without naming a package.
        final Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getAppContext().getSystemPort().getApplicationContext().startActivity(intent);
            return true;
        } catch (final ActivityNotFoundException e) {
            return false;
        }
    }
}
