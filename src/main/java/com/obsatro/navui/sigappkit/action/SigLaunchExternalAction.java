package com.obsatro.navui.sigappkit.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;

/**
 * Starts an activity of another application with the Intent given as parameter, e.g. the
 * location settings of the system.
 */
public class SigLaunchExternalAction extends SigAction {

    public SigLaunchExternalAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        boolean launched = false;
        for (final Object parameter : getParameters()) {
            if (parameter instanceof Intent) {
                final Intent intent = new Intent((Intent) parameter);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getAppContext().getSystemPort().getApplicationContext().startActivity(intent);
                    launched = true;
                } catch (final ActivityNotFoundException e) {
                    // Nothing on the device handles the intent.
                }
                break;
            }
        }
        return launched;
    }
}
