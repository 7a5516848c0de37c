/*
 * Shows an informational, cancelable dialog with a single neutral button that dismisses it. The
 * title and message come in a metric or an imperial variant, chosen from the distance-unit
 * formatter that UnitsResolver reports for the system port.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.FreemiumBackgroundOperationsDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.UnitsResolver;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

/**
 * The mobile version of the {@link com.obsatro.navui.appkit.FreemiumBackgroundOperationsDialog} interface.
 */
public class MobileFreemiumBackgroundOperationsDialog extends MobileAppDialog implements
        FreemiumBackgroundOperationsDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * @param sigAppContext the application context
     */
    public MobileFreemiumBackgroundOperationsDialog(final SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(Context context, Bundle savedInstanceState) {
        SystemNotificationDialogBuilder dialogBuilder =
                getContext().getSystemPort().getNotificationMgr().getDialogBuilder();

        // Used only to resolve the dialog style from the theme.
        AttributeResolver resolver = ThemeAttributeResolver.create(context);
        
        dialogBuilder.setStyle(resolver.resolve(R.attr.mobileDialogStyle));
        DistanceFormattingUtil.FormatterType formatterType = UnitsResolver.getDistanceUnitsFormatter(getContext().getSystemPort());
        // Only the metre-or-kilometre formatter selects the metric texts; every other formatter
        // type falls through to the imperial ones.
        if (formatterType == DistanceFormattingUtil.FormatterType.FORMATTER_METER_OR_KM) {
            dialogBuilder.setTitle(R.string.freemium_background_operations_title_metric);
            // The title goes in as a resource id, while the message is resolved to a string first
            // through the dialog context.
            dialogBuilder.setMessage(context.getString(R.string.freemium_background_operations_message_metric));
        } else {
            dialogBuilder.setTitle(R.string.freemium_background_operations_title_imperial);
            dialogBuilder.setMessage(context.getString(R.string.freemium_background_operations_message_imperial));
        }
        // The single neutral button uses the same label for both units variants.
        dialogBuilder.setNeutralButton(R.string.freemium_background_operations_button, this);
        return dialogBuilder.build();
    }

    @Override
    public void onClick(SystemNotificationDialog dialog, int which) {
        // The neutral button is the only button configured, and pressing it dismisses the dialog.
        dialog.dismiss();
    }

    @Override
    public boolean isCancelable() {
        // Cancelable, so the dialog can also close without the button being pressed.
        return true;
    }
}
