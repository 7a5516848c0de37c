/*
 * A dialog that reports that GPS is off and offers to open the system location settings. The
 * style, title, message and button texts are resolved from theme attributes of the application
 * context. The positive button dispatches a LaunchExternal action carrying the settings intent and
 * leaves the dialog open. The negative button cancels the dialog. Each time the dialog resumes, it
 * closes itself if GPS is now on.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.obsatro.navui.appkit.NoGpsDialog;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.mobileappkit.util.ObserveGpsHelper;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

public class MobileNoGpsDialog extends MobileAppDialog implements NoGpsDialog,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    public MobileNoGpsDialog(final SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(final Context context,
            @SuppressWarnings("unused") final Bundle savedInstanceState) {
        final AttributeResolver attrResolver = ThemeAttributeResolver.create(getContext()
                .getSystemPort().getApplicationContext());

        final SystemNotificationDialogBuilder dialogBuilder = getContext().getSystemPort()
                .getNotificationMgr().getDialogBuilder();
        // Each value comes from a theme attribute, so it follows whichever theme the application
        // context uses.
        dialogBuilder.setStyle(attrResolver.resolve(R.attr.x));
        dialogBuilder.setTitle(attrResolver.resolve(R.attr.ae));
        dialogBuilder.setMessage(attrResolver.resolve(R.attr.ad));
        dialogBuilder.setPositiveButton(attrResolver.resolve(R.attr.aa), this);
        dialogBuilder.setNegativeButton(attrResolver.resolve(R.attr.i), this);

        return dialogBuilder.build();
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The dialog is not cancelled here. After the user returns from settings, onResume
                // decides whether it closes.
                final Action action = getContext().newAction(Uri.parse("action://LaunchExternal?intent:"));
                action.addParameter(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                action.dispatchAction();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
            default:
                // Only the positive and negative buttons are supported; any other id throws.
                throw new IllegalStateException("For GPS dialog this button is not supported which=" + which);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume. Returning from settings with GPS enabled closes the dialog;
        // with GPS still off, it stays.
        if (ObserveGpsHelper.isGpsOn(getContext())) {
            finish();
        }
    }
}
