/*
 * Fixes the content of the result dialog for a voice that does not fit in the free space,
 * replacing the argument-driven configuration. Its only button is handled by the result dialog's
 * click handling, which reports "POSITIVE_BUTTON_RESULT" when the arguments hold one and then
 * dismisses.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;

import com.obsatro.navui.appkit.NoVoiceSpaceDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.strings.StringResourceFormatter;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;

/**
 * Dialog telling the user that the voice ("voiceName", of the size "voiceSize") does not fit in
 * the free space.
 */
public class MobileNoVoiceSpaceDialog extends MobileResultDialog implements NoVoiceSpaceDialog {

    public MobileNoVoiceSpaceDialog(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    protected final void configureDialog(final SystemNotificationDialogBuilder builder) {
        final Context context = getContext().getSystemPort().getApplicationContext();
        builder.setStyle(ThemeAttributeResolver.create(context).resolve(R.attr.resultDialogStyle));
        builder.setTitle(R.string.mobile_no_space_title);
        // Fills the message format with the name first and the size second; a missing argument is
        // passed as null.
        builder.setMessage(StringResourceFormatter.create(context).format(R.string.mobile_no_voice_space_message,
                getArguments().getString("voiceName"), getArguments().getString("voiceSize")));
        builder.setPositiveButton(R.string.result_dialog_positive_button, this);
    }
}
