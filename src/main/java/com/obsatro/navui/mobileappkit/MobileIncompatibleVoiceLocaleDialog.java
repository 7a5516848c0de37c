/*
 * Shows a themed, cancelable notification dialog with a single positive button and a message
 * naming the language code of a Locale passed in the arguments. onCreateDialog reads the arguments
 * and builds the dialog through the system port's notification manager, registering this object as
 * the click listener. A positive click and a cancel both end in setDialogResult with the same
 * result id and no data, so callers see one outcome either way.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obsatro.navui.appkit.IncompatibleVoiceLocaleDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

import java.util.Locale;

public class MobileIncompatibleVoiceLocaleDialog extends MobileAppDialog implements IncompatibleVoiceLocaleDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    public MobileIncompatibleVoiceLocaleDialog(SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialog onCreateDialog(Context context, Bundle instanceState) {

        // The arguments must hold a Locale under this key; if it is missing, the cast yields null
        // and getLanguage() below throws.
        final Locale displayLocale = (Locale) getArguments().getSerializable("displayLanguageLocale");
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(getContext().getSystemPort().getApplicationContext());

        SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        builder.setStyle(attributeResolver.resolve(R.attr.dialogStyle));
        builder.setCancelable(true);

        builder.setTitle(attributeResolver.resolve(R.attr.incompatibleVoiceLocaleTitle));
        // The resolved attribute gives a string resource used as a format, and getLanguage() fills
        // it with the language code, for example "de" for Locale.GERMANY.
        builder.setMessage(String.format(getContext().getSystemPort().getApplicationContext().getResources().getString(attributeResolver.resolve(R.attr.incompatibleVoiceLocaleMessage)), displayLocale.getLanguage()));
        builder.setPositiveButton(attributeResolver.resolve(R.attr.positiveButtonText), this);

        final SystemNotificationManager.SystemNotificationDialog dialog = builder.build();
        return dialog;
    }

    @Override
    public void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int which) {
        // Dismissing first closes the dialog even when an unexpected button id leads to the
        // exception below.
        dialog.dismiss();
        switch (which) {
         case DialogInterface.BUTTON_POSITIVE:
           setDialogResult(IncompatibleVoiceLocaleDialog.voiceLocaleMismatchMessageId, null);
           return;
        default:
            throw new IllegalStateException("MobileIncompatibleVoiceLocaleDialog supports only positive response");
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        setDialogResult(IncompatibleVoiceLocaleDialog.voiceLocaleMismatchMessageId, null);
    }
}
