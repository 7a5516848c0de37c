package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.obsatro.navui.appkit.NoWifiDialog;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiCanceled;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiContinued;
import com.obsatro.navui.appkit.events.ScreenEvents$NoWifiReconnected;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.CheckWifiHookFactory$NetworkController;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;

/**
 * Tells the user that no Wi-Fi is connected for a download ("info_type" DOWNLOAD, the default) or
 * an installation (INSTALL), and asks whether to go on without it. The answer goes out on the
 * event bus: continue or cancel; with "show_wifi_settings" (the default) the Wi-Fi settings are
 * offered too, and once Wi-Fi is connected when the user comes back, the dialog reports the
 * reconnection and closes.
 */
public class MobileNoWifiDialog extends MobileAppDialog implements NoWifiDialog,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    public MobileNoWifiDialog(final SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(final Context context, final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        builder.setStyle(ThemeAttributeResolver.create(context).resolve(R.attr.mobileDialogStyle));
        builder.setTitle(R.string.mobile_no_wifi_title);
        builder.setMessage(arguments != null && arguments.getSerializable("info_type") == InfoType.INSTALL
                ? R.string.mobile_no_wifi_install_message : R.string.mobile_no_wifi_download_message);
        builder.setPositiveButton(R.string.mobile_no_wifi_continue_button, this);
        builder.setNegativeButton(R.string.mobile_no_wifi_cancel_button, this);
        if (arguments == null || arguments.getBoolean("show_wifi_settings", true)) {
            builder.setNeutralButton(R.string.mobile_no_wifi_settings_button, this);
        }
        return builder.build();
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // stays open until onResume finds Wi-Fi connected
            final Action action = getContext().newAction(Uri.parse("action://LaunchExternal?intent:"));
            action.addParameter(new Intent(Settings.ACTION_WIFI_SETTINGS));
            action.dispatchAction();
        } else {
            EventBus.getInstance().post(which == DialogInterface.BUTTON_POSITIVE
                    ? new ScreenEvents$NoWifiContinued() : new ScreenEvents$NoWifiCanceled());
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final CheckWifiHookFactory$NetworkController network = new CheckWifiHookFactory$NetworkController(getContext().getSystemPort());
        if (network.isWifiEnabled() && network.isNetworkEnabled()) {
            EventBus.getInstance().post(new ScreenEvents$NoWifiReconnected());
            finish();
        }
    }
}
