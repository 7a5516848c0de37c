/*
 * Builds a styled notification dialog whose title and message come from the subclass, and adds a
 * shop button and a dismiss button, both handled by this class's onClick. Between onResume and
 * onPause the dialog is registered on the shared event bus, and onDismissDialog finishes the
 * screen. A shop click sends an analytics event naming the subclass's action source, when an
 * analytics kit is present, and opens the shop screen. Every click dismisses the dialog.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.appkit.FreemiumDialog$DismissDialogEvent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.f.a.l;
import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.FreemiumDialog;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;

/**
 * Base of the dialogs that warn a free user about the miles left: the subclass gives the title and
 * message; the dialog offers the shop and closes on a {@link FreemiumDialog$DismissDialogEvent}.
 */
public abstract class MobileFreemiumDialog extends MobileAppDialog implements FreemiumDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    protected MobileFreemiumDialog(final SigAppContext appContext) {
        super(appContext);
    }

    /**
     * Names the situation that showed the dialog; it is reported when the user opens the shop.
     */
    protected abstract String getActionSource();

    /**
     * Sets the title and message of the dialog.
     */
    protected abstract SystemNotificationDialogBuilder configureDialogBuilder(SystemNotificationDialogBuilder builder);

    @Override
    public SystemNotificationDialog onCreateDialog(final Context context, final Bundle savedState) {
        final SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        // The style is set before the subclass's configuration runs, and the two buttons are added
        // after it.
        builder.setStyle(ThemeAttributeResolver.create(context).resolve(R.attr.mobileDialogStyle));
        configureDialogBuilder(builder);
        builder.setPositiveButton(R.string.freemium_dialog_shop_button, this);
        // The dismiss button has no branch in onClick; it only reaches the dismiss call at the
        // end.
        builder.setNeutralButton(R.string.freemium_dialog_dismiss_button, this);
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed. It is undone in onPause before the superclass
        // pauses.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(this);
        super.onPause();
    }

    @l
    public void onDismissDialog(final FreemiumDialog$DismissDialogEvent event) {
        finish();
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // When no analytics kit is present, the shop still opens, just without the event.
            final AnalyticsContext analyticsContext = (AnalyticsContext) getContext().getKit(AnalyticsContext.className);
            if (analyticsContext != null) {
                analyticsContext.sendEvent("Freemium", "Shop opened from dialog", getActionSource(), null);
            }
            getContext().getSystemPort().startScreen(new Intent(TomTomShopScreen.class.getSimpleName()));
        }
        // Runs for every button, after the shop screen has been started for the positive one.
        dialog.dismiss();
    }
}
