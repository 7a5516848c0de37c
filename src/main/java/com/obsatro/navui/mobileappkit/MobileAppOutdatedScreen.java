/*
 * Critical result dialog saying the installed version must be updated. Its positive button opens
 * the market page for this package, and the base dialog's onClick then handles every button.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppOutdatedScreen;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;

/**
 * Tells the user that this version of the application is no longer served and must be updated. Its
 * button opens the application's page in the market.
 */
public class MobileAppOutdatedScreen extends MobileResultDialog implements AppOutdatedScreen {

    public MobileAppOutdatedScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    protected void configureDialog(final SystemNotificationDialogBuilder builder) {
        builder.setTitle(R.string.mobile_app_outdated_title);
        builder.setMessage(R.string.mobile_app_outdated_message);
        builder.setCritical(true);
        builder.setPositiveButton(R.string.mobile_app_outdated_update, this);
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The application context starts the activity, which is not an activity context.
            // Android requires FLAG_ACTIVITY_NEW_TASK in that case, so the flag below is needed.
            final Context context = getContext().getSystemPort().getApplicationContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The base onClick runs after the market is opened, and for every button.
        super.onClick(dialog, which);
    }
}
