/*
 * Builds the themed exit confirmation dialog and handles its buttons. The positive button posts a
 * CloseApp event on the shared event bus, and the neutral button cancels the dialog. A background
 * style can be passed through the dialog arguments under the key "background style"; otherwise the
 * default dialog style attribute is used.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppExitDialog;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

/**
 * This dialog is used to close the application.
 */
public class MobileAppExitDialog extends MobileAppDialog implements AppExitDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * Holds a theme attribute id, not a resolved style. It is resolved against the dialog's
     * Context in onCreateDialog.
     */
    private int backgroundStyle;


    /**
     * Creates a new dialog for closing the application.
     *
     * @param aContext
     *           - The context of the application.
     */
    public MobileAppExitDialog( SigAppContext aContext ) {
        super(aContext);

        this.backgroundStyle = R.attr.dialogStyle;
    }

    @Override
    public SystemNotificationDialog onCreateDialog( Context aContext, Bundle aSavedInstanceState ) {
        final Bundle arguments = getArguments();
        if ( arguments != null ) {
            // Arguments override the value set in the constructor, and a missing key falls back to
            // the default dialog style attribute.
            this.backgroundStyle = arguments.getInt( "background style", R.attr.dialogStyle );
        }

        final AttributeResolver resolver = ThemeAttributeResolver.create(aContext);
        final SystemNotificationDialogBuilder dialogBuilder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        dialogBuilder.setStyle( resolver.resolve(this.backgroundStyle) );
        dialogBuilder.setStyle( resolver.resolve(R.attr.dialogStyle) );
        dialogBuilder.setTitle( resolver.resolve(R.attr.exitDialogTitle) );
        dialogBuilder.setMessage( resolver.resolve(R.attr.exitDialogMessage) );
        // Both buttons report back to this dialog's onClick.
        dialogBuilder.setPositiveButton( resolver.resolve(R.attr.exitDialogExitButton), this );
        dialogBuilder.setNeutralButton( resolver.resolve(R.attr.exitDialogCancelButton), this );
        return dialogBuilder.build();
    }

    @Override
    public void onClick( SystemNotificationDialog aDialog, int aWhich ) {
        // Any other button id is ignored.
        switch ( aWhich ) {
            case DialogInterface.BUTTON_POSITIVE:
                // Closing the app is left to whatever handles CloseApp; the dialog does not
                // dismiss itself here.
                EventBus.getInstance().post( new ScreenEvents$CloseApp());
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                aDialog.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


}
