/*
 * Builds the reset confirmation dialog with a checkbox that chooses how much is reset, and runs
 * the reset through ResetUtils when confirmed. The checked value lives in the checkbox view's
 * model. It is restored from saved state in onCreateDialog and written back in onSaveInstanceState
 * under the same key, so the choice survives recreation. onCreateDialog must run before
 * onSaveInstanceState or onClick, since both read the model it sets.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavSingleLineCheckboxView$Attributes;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppResetDialog;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.lifecycle.util.ResetUtils;
import com.obsatro.navui.mobileappkit.lifecycle.util.ResetUtils.ResetType;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavSingleLineCheckboxView;

public class MobileAppResetDialog extends MobileAppDialog implements AppResetDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {
    /**
     * Created once from the app context and reused for every reset.
     */
    private final ResetUtils resetUtils;
    /**
     * Set by onCreateDialog from the newly created checkbox view; it is null before that.
     */
    private Model<NavSingleLineCheckboxView$Attributes> checkboxModel;

    /**
     * Creates a new dialog for resetting the application.
     *
     * @param aContext
     *           - The context of the application.
     */
    public MobileAppResetDialog( SigAppContext aContext ) {
        super( aContext );
        this.resetUtils = new ResetUtils( getContext() );
    }

    @Override
    public SystemNotificationDialog onCreateDialog( Context aContext, Bundle aSavedInstanceState ) {
        AttributeResolver resolver = ThemeAttributeResolver.create( aContext );

        SystemNotificationDialogBuilder dialogBuilder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        dialogBuilder.setStyle( resolver.resolve( R.attr.dialogStyle ) );
        dialogBuilder.setCancelable( true );
        dialogBuilder.setTitle( R.string.resetDialogTitle );

        int checkboxTitle = R.string.resetDialogCheckboxText;
        // The view kit creates the checkbox view. Its model, not the view, is what onClick and
        // onSaveInstanceState read back.
        NavSingleLineCheckboxView checkboxView = getContext().getViewKit().newView( NavSingleLineCheckboxView.class, aContext, null );
        checkboxModel = checkboxView.getModel();

        // Unchecked on first display. After recreation, the saved value restores the earlier
        // choice.
        boolean checkboxState = false;
        if ( aSavedInstanceState != null ) {
            checkboxState = aSavedInstanceState.getBoolean( "checkbox-state-key", false );
        }
        checkboxModel.putBoolean( NavSingleLineCheckboxView$Attributes.CHECKBOX_VALUE, checkboxState );
        String checkboxText = aContext.getResources().getString( checkboxTitle );
        checkboxModel.putString( NavSingleLineCheckboxView$Attributes.CHECKBOX_TEXT, checkboxText );

        dialogBuilder.setContentView( checkboxView );
        dialogBuilder.setCritical( true );
        dialogBuilder.setMessage( aContext.getString( com.obsatro.navui.mobileappkit.R.string.resetDialogMessage ) );
        // The positive button carries the cancel label and the negative button the reset label,
        // and onClick handles each to match its label.
        dialogBuilder.setPositiveButton( com.obsatro.navui.mobileappkit.R.string.resetDialogCancelButton, this );
        dialogBuilder.setNegativeButton( com.obsatro.navui.mobileappkit.R.string.resetDialogResetButton, this );
        return dialogBuilder.build();
    }

    @Override
    public void onSaveInstanceState( Bundle aBundle ) {
        super.onSaveInstanceState( aBundle );
        aBundle.putBoolean( "checkbox-state-key", checkboxModel.getBoolean( NavSingleLineCheckboxView$Attributes.CHECKBOX_VALUE ) );
    }

    @Override
    public void onClick( SystemNotificationDialog aDialog, int aWhich ) {
        switch ( aWhich ) {

            case DialogInterface.BUTTON_POSITIVE:
                aDialog.cancel();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Dismisses first, then resets. A checked box selects ResetType.FULL and an
                // unchecked box selects ResetType.BASE.
                aDialog.dismiss();

                ResetType resetType = checkboxModel.getBoolean( NavSingleLineCheckboxView$Attributes.CHECKBOX_VALUE ) ? ResetType.FULL : ResetType.BASE;
                resetUtils.resetApp(resetType);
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
