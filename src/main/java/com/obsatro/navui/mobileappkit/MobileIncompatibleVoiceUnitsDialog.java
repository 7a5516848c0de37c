/*
 * Shows a non-cancelable notification dialog with one positive button and a message naming the
 * current distance units passed in the arguments. onCreateDialog picks a label for the units,
 * formats it into the message resource and registers this object as the click listener. A positive
 * click and a cancel both report the same result id with no data.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obsatro.navui.appkit.IncompatibleVoiceUnitsDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

public class MobileIncompatibleVoiceUnitsDialog extends MobileAppDialog implements IncompatibleVoiceUnitsDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    public MobileIncompatibleVoiceUnitsDialog(SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialog onCreateDialog(Context context, Bundle instanceState) {

        // Must be MILES_FEET or MILES_YARD; other constants throw at the default case, and a
        // missing value is read as null, which makes the switch throw a NullPointerException.
        final DistanceSpeedUnits currentUnits = (DistanceSpeedUnits) getArguments().getSerializable("currentUnits");
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(getContext().getSystemPort().getApplicationContext());

        SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        builder.setStyle(attributeResolver.resolve(R.attr.dialogStyle));
        builder.setCancelable(false);
        // The message resource is used as a format string and must contain a placeholder for the
        // units label.
        final String messageFormat = context.getString(R.string.incompatible_voice_units_message);
        String num = null;
        switch (currentUnits) {
        case MILES_FEET:
            num = context.getString(R.string.units_miles_feet);
            break;
        case MILES_YARD:
            num = context.getString(R.string.units_miles_yards);
            break;
        default:
            throw new IllegalStateException("unsupported units requested");
        }
        builder.setMessage(String.format(messageFormat, num));
        builder.setPositiveButton(attributeResolver.resolve(R.attr.positiveButtonText), this);

        final SystemNotificationManager.SystemNotificationDialog dialog = builder.build();
        return dialog;
    }

    @Override
    public void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int which) {
        // The dialog closes before the button id is checked, so it is gone even if the exception
        // below fires.
        dialog.dismiss();
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
           setDialogResult(IncompatibleVoiceUnitsDialog.unitsMismatchMessageId, null);
           return;
        default:
            throw new IllegalStateException("MobileIncompatibleVoiceLocaleDialog supports only positive response");
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // A cancel yields the same result as the button, so callers handle a single outcome.
        setDialogResult(IncompatibleVoiceUnitsDialog.unitsMismatchMessageId, null);
    }
}
