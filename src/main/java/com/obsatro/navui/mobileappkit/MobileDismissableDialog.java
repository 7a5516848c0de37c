/*
 * Builds a general dialog entirely from its argument bundle: a style id, title and message
 * resource ids, an optional critical flag, and an optional button whose slot is picked by a
 * ButtonType name and whose label is a resource id. Every button press dismisses the dialog, and
 * cancelability is left to the superclass.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.obsatro.navui.appkit.DismissableDialog;
import com.obsatro.navui.appkit.DismissableDialog$ButtonType;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;

/**
 * A generic implementation for predefined dialog layouts with title, message and positive, negative or neutral button.
 * Button doesn't do anything but dismissing dialog currently.
 */
public class MobileDismissableDialog extends MobileAppDialog implements DismissableDialog,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * @param sigAppContext the application context
     */
    public MobileDismissableDialog(final SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(Context dialogContext, Bundle savedInstanceState) {
        // Arguments must be present; the style, title and message ids are read without key checks,
        // so a missing key gives id 0 and getText throws Resources.NotFoundException.
        Bundle localArguments = getArguments();

        SystemNotificationDialogBuilder dialogBuilder =
                getContext().getSystemPort().getNotificationMgr().getDialogBuilder();

        // Texts are resolved through the application context's resources, not the dialog context
        // passed in.
        Context context = getContext().getSystemPort().getApplicationContext();
        Resources res = context.getResources();

        dialogBuilder.setStyle(localArguments.getInt("DIALOG_STYLE_ID")).setCancelable(true)
                .setTitle(res.getText(localArguments.getInt("TITLE_LABEL_ID")))
                .setMessage(res.getText(localArguments.getInt("MESSAGE_LABEL_ID")));

        // Critical is set only when the key is present; otherwise the builder's default applies.
        if (localArguments.containsKey("CRITICAL")) {
            dialogBuilder.setCritical(localArguments.getBoolean("CRITICAL"));
        }

        // Without BUTTON_TYPE the dialog has no button, and only cancelling can close it.
        if (localArguments.containsKey("BUTTON_TYPE")) {
            // The stored string must equal a ButtonType constant name exactly; any other value
            // makes valueOf throw IllegalArgumentException.
            switch (DismissableDialog$ButtonType.valueOf(localArguments.getString("BUTTON_TYPE"))) {
                case POSITIVE:
                    dialogBuilder.setPositiveButton(res.getText(localArguments.getInt("BUTTON_LABEL_ID")), this);
                    break;
                case NEGATIVE:
                    dialogBuilder.setNegativeButton(res.getText(localArguments.getInt("BUTTON_LABEL_ID")), this);
                    break;
                case NEUTRAL:
                    dialogBuilder.setNeutralButton(res.getText(localArguments.getInt("BUTTON_LABEL_ID")), this);
                    break;
                default: // same as NEUTRAL
                    dialogBuilder.setNeutralButton(res.getText(localArguments.getInt("BUTTON_LABEL_ID")), this);
                    break;
            }
        }

        return dialogBuilder.build();
    }

    /**
     * Callback for button events.
     * @param dialog - dialog
     * @param which - button which caused callback
     */
    @Override
    public void onClick(SystemNotificationDialog dialog, int which) {
        // The button id is ignored; positive, negative and neutral all just dismiss.
        dialog.dismiss();
    }

    @Override
    public boolean isCancelable() {
        return super.isCancelable();
    }

}
