/*
 * Critical result dialog with a title, a message and one shop button. A click goes to the base
 * dialog first, and the shop screen is started only for the positive button.
 */
package com.obsatro.navui.mobileappkit;

import android.content.DialogInterface;
import android.content.Intent;

import com.obsatro.navui.appkit.FreemiumBlockingScreen;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;

/**
 * Shown while the licence kit is in limited mode: it asks for a valid entitlement and cannot be
 * cancelled. Its button opens the shop.
 */
public class MobileFreemiumBlockingScreen extends MobileResultDialog implements FreemiumBlockingScreen {

    public MobileFreemiumBlockingScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    protected void configureDialog(final SystemNotificationDialogBuilder builder) {
        builder.setTitle(R.string.mobile_freemium_blocking_title);
        builder.setMessage(R.string.mobile_freemium_blocking_message);
        builder.setCritical(true);
        builder.setPositiveButton(R.string.mobile_freemium_blocking_shop, this);
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        // The base onClick runs before the shop is started, the reverse of the order in the
        // outdated screen.
        super.onClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            getContext().getSystemPort().startScreen(new Intent(TomTomShopScreen.class.getSimpleName()));
        }
    }
}
