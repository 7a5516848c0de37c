/*
 * Builds the failed-update dialog through the system notification manager's builder and handles
 * its one button. onCreateDialog makes the dialog non-cancelable and critical, sets its title and
 * message resources, resolves its style from a theme attribute and registers this object as the
 * neutral button's listener. onClick cancels the dialog for button id -3 and throws for any other
 * id.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.UnknownAddressUpdateFailedDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.Theme;

/**
 * An Android specific implementation for
 * {@link com.obsatro.navui.appkit.UnknownAddressUpdateFailedDialog}.
 *
 */
public class MobileUnknownAddressUpdateFailedDialog extends MobileAppDialog
        implements UnknownAddressUpdateFailedDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * Constructor for MobileUnknownAddressUpdateFailedDialog.
     *
     * @param appContext
     *            Application context.
     */
    public MobileUnknownAddressUpdateFailedDialog(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialog onCreateDialog(Context context, Bundle arguments) {
        SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        builder.setCancelable(false);
        builder.setCritical(true);
        builder.setTitle(R.string.gG);
        builder.setMessage(R.string.gH);

        // The theme attribute is resolved to a style resource id against the application context
        // rather than the context passed in.
        int mobileAppkitBaseTheme =
                Theme.getResourceId(getContext().getSystemPort().getApplicationContext(), R.attr.x);
        builder.setStyle(mobileAppkitBaseTheme);
        builder.setNeutralButton(R.string.gE, this);
        return builder.build();
    }

    @Override
    public void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int whichOne) {
        switch (whichOne) {
            // Only -3 is accepted; any other id reaching this listener throws
            // IllegalArgumentException.
            case -3:
                dialog.cancel();
                break;
            default:
                throw new IllegalArgumentException("Illegal button id.");
        }
    }
}
