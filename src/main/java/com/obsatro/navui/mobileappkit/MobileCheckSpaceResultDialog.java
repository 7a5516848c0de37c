/*
 * Result dialog for a storage-space check whose message is built from its arguments, a format
 * string id plus map names, after the base result-dialog configuration.
 */
package com.obsatro.navui.mobileappkit;

import android.os.Bundle;

import com.obsatro.navui.appkit.CheckSpaceResultDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;

public class MobileCheckSpaceResultDialog extends MobileResultDialog implements CheckSpaceResultDialog {

    public MobileCheckSpaceResultDialog(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    protected final void configureDialog(final SystemNotificationDialogBuilder builder) {
        super.configureDialog(builder);

        final Bundle arguments = getArguments();
        // The format arguments are the replacing map, the replaced map, then the replacing map
        // again, so the third placeholder repeats the first name; a missing name key passes null.
        final String message = getContext().getSystemPort().getApplicationContext().getResources().
                        getString(arguments.getInt("MESSAGE_LABEL_ID"),
                                  arguments.getString("REPLACING_MAP_NAME"),
                                  arguments.getString("REPLACED_MAP_NAME"),
                                  arguments.getString("REPLACING_MAP_NAME"));
        builder.setMessage(message);
    }
}
