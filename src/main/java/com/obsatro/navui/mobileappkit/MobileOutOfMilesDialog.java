/*
 * Supplies the title, message and action source label for the freemium dialog shown when no free
 * miles remain. The freemium base class decides how the builder and the label are used.
 */
package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.appkit.OutOfMilesDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;

/**
 * Dialog telling the user that the free miles are used up.
 */
public class MobileOutOfMilesDialog extends MobileFreemiumDialog implements OutOfMilesDialog {

    public MobileOutOfMilesDialog(final SigAppContext context) {
        super(context);
    }

    @Override
    protected final String getActionSource() {
        // A fixed label describing the trigger condition, returned unchanged.
        return "Free Miles == 0 && Route Planned";
    }

    @Override
    protected final SystemNotificationDialogBuilder configureDialogBuilder(final SystemNotificationDialogBuilder builder) {
        builder.setTitle(R.string.mobile_out_of_miles_title);
        builder.setMessage(R.string.mobile_out_of_miles_message);
        return builder;
    }
}
