/*
 * Builds a system notification dialog whose cancelability and content come from its arguments, and
 * maps each button click or cancel to an integer result read from those same arguments.
 * onCreateDialog sets cancelability first and then calls configureDialog. Subclasses override
 * configureDialog to give fixed content and still keep this result delivery. Clicks and cancels
 * both end in deliverResult, which sends to a Messenger when one is given and otherwise calls
 * setDialogResult.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.Log;

/**
 * A dialog described by its arguments: style, title, message and up to three buttons (the
 * "..._BUTTON_LABEL_ID" keys), each with the result it reports ("..._BUTTON_RESULT"), and
 * whether it can be cancelled ("CANCELABLE", reporting "CANCEL_RESULT"). A result goes to the
 * "MESSENGER" argument as the message's what, or, without a messenger, back to the screen that
 * started the dialog.
 */
public class MobileResultDialog extends MobileAppDialog implements ResultDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    public MobileResultDialog(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(final Context context, final Bundle savedState) {
        // A new builder is taken from the notification manager on each call.
        final SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        // Set before configureDialog, so subclasses that override it still get the "CANCELABLE"
        // setting.
        builder.setCancelable(isCancelable());
        configureDialog(builder);
        return builder.build();
    }

    /**
     * Fills the dialog from the arguments; subclasses change or replace this.
     */
    protected void configureDialog(final SystemNotificationDialogBuilder builder) {
        final Bundle arguments = getArguments();
        // Without arguments the dialog is built with no style, title, message or buttons.
        if (arguments == null) {
            return;
        }
        // Each key is optional. containsKey keeps getInt's default of 0 from being passed as a
        // resource id, so a missing "TITLE_LABEL_ID" leaves the title unset rather than calling
        // setTitle(0).
        if (arguments.containsKey("DIALOG_STYLE_ID")) {
            builder.setStyle(arguments.getInt("DIALOG_STYLE_ID"));
        }
        if (arguments.containsKey("TITLE_LABEL_ID")) {
            builder.setTitle(arguments.getInt("TITLE_LABEL_ID"));
        }
        if (arguments.containsKey("MESSAGE_LABEL_ID")) {
            builder.setMessage(arguments.getInt("MESSAGE_LABEL_ID"));
        }
        if (arguments.containsKey("CRITICAL")) {
            builder.setCritical(arguments.getBoolean("CRITICAL"));
        }
        // A button appears only when its label id is given. Its result comes from a separate key,
        // so a label without a result dismisses the dialog and reports nothing.
        if (arguments.containsKey("POSITIVE_BUTTON_LABEL_ID")) {
            builder.setPositiveButton(arguments.getInt("POSITIVE_BUTTON_LABEL_ID"), this);
        }
        if (arguments.containsKey("NEGATIVE_BUTTON_LABEL_ID")) {
            builder.setNegativeButton(arguments.getInt("NEGATIVE_BUTTON_LABEL_ID"), this);
        }
        if (arguments.containsKey("NEUTRAL_BUTTON_LABEL_ID")) {
            builder.setNeutralButton(arguments.getInt("NEUTRAL_BUTTON_LABEL_ID"), this);
        }
    }

    @Override
    public boolean isCancelable() {
        final Bundle arguments = getArguments();
        // A missing key or missing arguments give false, so the dialog is not cancelable unless
        // asked.
        return arguments != null && arguments.getBoolean("CANCELABLE", false);
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        final String resultKey;
        // Maps the button constant to its result key; any other value reports nothing but still
        // dismisses.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                resultKey = "POSITIVE_BUTTON_RESULT";
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                resultKey = "NEGATIVE_BUTTON_RESULT";
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                resultKey = "NEUTRAL_BUTTON_RESULT";
                break;
            default:
                resultKey = null;
                break;
        }
        if (resultKey != null) {
            deliverResult(resultKey);
        }
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // The parent's cancel handling runs first, then "CANCEL_RESULT" is reported if present.
        super.onCancel();
        deliverResult("CANCEL_RESULT");
    }

    /**
     * Reports the result stored under the given argument key; nothing when there is none.
     */
    private void deliverResult(final String resultKey) {
        final Bundle arguments = getArguments();
        // containsKey separates an absent result from a real result of 0, which getInt would
        // return for both.
        if (arguments == null || !arguments.containsKey(resultKey)) {
            return;
        }
        final int result = arguments.getInt(resultKey);
        final Messenger messenger = arguments.getParcelable("MESSENGER");
        if (messenger != null) {
            try {
                // Message.obtain(null, result) makes a message with what set to the result and no
                // target; the Messenger delivers it to its own handler.
                messenger.send(Message.obtain(null, result));
            } catch (final RemoteException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Cannot deliver dialog result ").append(result);
                }
            }
        } else {
            // Without a messenger the result goes to setDialogResult with an empty extras Bundle.
            setDialogResult(result, new Bundle());
        }
    }
}
