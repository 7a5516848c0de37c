/*
 * Asks the user whether to switch distance units to miles and yards, in a dialog whose message
 * names the current units passed in the arguments. onCreateDialog maps the units to a label, fills
 * the message, and registers this object for both the positive and negative buttons. A positive
 * click writes the miles/yards setting into the shared settings store and returns the yards result
 * with the original arguments. A negative click or a cancel returns the keep-units result with no
 * data.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obsatro.navui.appkit.IncompatibleVoiceUnitsChangeToYardsDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

public class MobileIncompatibleVoiceUnitsChangeToYardsDialog extends MobileAppDialog implements IncompatibleVoiceUnitsChangeToYardsDialog,
                                                                                                        SystemNotificationManager$SystemNotificationDialog$OnClickListener {
    public MobileIncompatibleVoiceUnitsChangeToYardsDialog(SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialog onCreateDialog(Context context, Bundle instanceState) {
        final Context dialogCntext = context;
        // Only MILES_FEET and MILES_YARD are accepted; any other constant throws at the default
        // case, and a missing value is null, which makes the switch throw a NullPointerException.
        final DistanceSpeedUnits currentUnits = (DistanceSpeedUnits) getArguments().getSerializable("currentUnits");
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(getContext().getSystemPort().getApplicationContext());

        SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        builder.setStyle(attributeResolver.resolve(R.attr.dialogStyle));
        // The dialog is built non-cancelable, so the choice normally comes from one of the two
        // buttons.
        builder.setCancelable(false);
        String currentUnitsString = null;
        switch (currentUnits) {
            case MILES_FEET:
                currentUnitsString = dialogCntext.getString(R.string.units_miles_feet);
                break;
            case MILES_YARD:
                currentUnitsString = dialogCntext.getString(R.string.units_miles_yards);
                break;
            default:
                throw new IllegalStateException("unsupported units requested");
        }

        // The first format argument is the current units label and the second is the miles/yards
        // label from the library resources.
        builder.setMessage(dialogCntext.getString(R.string.incompatible_voice_units_change_to_yards_message, currentUnitsString,
            dialogCntext.getString(com.obsatro.navui.library.R.string.navui_voices_selection_units_miles_yards)));
        builder.setPositiveButton(attributeResolver.resolve(R.attr.positiveButtonText), this);
        builder.setNegativeButton(attributeResolver.resolve(R.attr.negativeButtonText), this);

        final SystemNotificationManager.SystemNotificationDialog dialog = builder.build();
        return dialog;
    }

    @Override
    public void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int which) {
        dialog.dismiss();
        switch (which) {
        // The setting is stored as the decimal string of the enum ordinal, so readers must parse
        // it back to an ordinal; reordering DistanceSpeedUnits would change what a stored value
        // means.
        case DialogInterface.BUTTON_POSITIVE:
            // 1. Set yards
            getContext().getSystemPort().getSettings("com.obsatro.navui.settings").putString(
                    "com.obsatro.navui.setting.Distance", Integer.toString(DistanceSpeedUnits.MILES_YARD.ordinal()));
            setDialogResult(IncompatibleVoiceUnitsChangeToYardsDialog.yardsOptionId, getArguments()); // 2. Propagate result
            return;
        case DialogInterface.BUTTON_NEGATIVE:
            setDialogResult(IncompatibleVoiceUnitsChangeToYardsDialog.keepUnitsOptionId, null);
            break;
        default:
            throw new IllegalStateException("MobileIncompatibleVoiceLocaleDialog supports only positive response");
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // A cancel counts as keeping the current units.
        setDialogResult(IncompatibleVoiceUnitsChangeToYardsDialog.keepUnitsOptionId, null);
    }
}
