/*
 * Shows a non-cancelable system notification dialog about a blocked state, with a single positive
 * button. onCreateDialog picks the message by the user's distance units and builds the dialog with
 * this object as click listener. onClick dismisses the dialog and posts a dismissal event on the
 * shared event bus.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.appkit.events.ScreenEvents$BlockedStateDialogDismissed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obsatro.navui.appkit.BlockedStateDialog;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.UnitsResolver;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

public class MobileBlockedStateDialog extends MobileAppDialog
        implements BlockedStateDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener
{
    public MobileBlockedStateDialog(SigAppContext appContext)
    {
        super(appContext);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(final Context context, final Bundle arguments)
    {
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(context);
        final SystemNotificationDialogBuilder builder = getContext().getSystemPort()
                .getNotificationMgr().getDialogBuilder();

        String messageBody;
        final FormatterType unitsFormatter = UnitsResolver.getDistanceUnitsFormatter(getContext().getSystemPort());
        // Meter-or-kilometre formatting gets one message text, and every other formatter type gets
        // the other.
        if (unitsFormatter == FormatterType.FORMATTER_METER_OR_KM) {
            messageBody = context.getString(R.string.H);
        } else {
            messageBody = context.getString(R.string.I);
        }

        // The title style comes from the theme, so the same dialog can look different per theme.
        int regionalTitleStyleResId = attributeResolver.resolve(R.attr.x);
        builder.setStyle(regionalTitleStyleResId);
        builder.setTitle(R.string.K);
        builder.setMessage(messageBody);
        builder.setPositiveButton(R.string.J, this);
        return builder.build();
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int button)
    {
        // Only the positive button is handled; any other button value leaves the dialog open and
        // posts no event.
        switch (button)
        {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                EventBus.getInstance().post(new ScreenEvents$BlockedStateDialogDismissed());
                break;
        }
    }

    @Override
    public boolean isCancelable()
    {
        // Not cancelable, so the dialog cannot be cancelled away; the positive button is the exit
        // this class handles.
        return false;
    }
}
