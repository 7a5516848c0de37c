package com.obsatro.navui.mobileappkit.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.RateAppAction;
import com.obsatro.navui.sigappkit.action.SigAction;

/**
 * This class implements navui action RateAppAction for Mobile, used when no store kit rates the
 * application. It opens the application's page in the market so the user can rate it.
 */
public class MobileRateAppAction extends SigAction implements RateAppAction {

    /**
     * Constructor for this class.
     *
     * @param appContext Reference to the application context
     * @param uri URI
     */
    public MobileRateAppAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    /**
     * Opens the market page of this application's package through ACTION_VIEW. The action always
     * returns true.
     */
    @Override
    protected boolean onAction() {
        final Context context = getAppContext().getSystemPort().getApplicationContext();

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        launchIntent(intent);

        return true;
    }
}
