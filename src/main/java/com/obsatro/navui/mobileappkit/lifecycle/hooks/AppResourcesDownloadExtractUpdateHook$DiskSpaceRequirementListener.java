/*
 * Handles the answer to the disk-space check that checkDiskSpace starts for the hook's pending
 * content. With enough space it checks Wi-Fi: when connected it starts the download screen right
 * away, and otherwise it registers the hook for bus events and opens the no-Wi-Fi dialog, whose
 * outcome comes back through the hook's NoWifi handlers. Without enough space it opens a dialog
 * whose OK button reaches the hook's handleMessage, which shows the update dialog again. A failed
 * request ends the hook.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.contentkit.ContentContext;
import android.content.Intent;

import com.obsatro.navui.appkit.AppResourceUpdateNotEnoughSpaceDialog;
import com.obsatro.navui.appkit.NoWifiDialog;
import com.obsatro.navui.appkit.NoWifiDialog;
import com.obsatro.navui.contentkit.ContentContext.DiskSpaceRequirements;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;

class AppResourcesDownloadExtractUpdateHook$DiskSpaceRequirementListener extends ContentContext.RequestListener.BaseRequestListener<ContentContext.DiskSpaceRequirements, GenericRequestError>
{
    final AppResourcesDownloadExtractUpdateHook hook;

    AppResourcesDownloadExtractUpdateHook$DiskSpaceRequirementListener(final AppResourcesDownloadExtractUpdateHook hook) {
        super();
        this.hook = hook;
    }

    @Override
    public void onDone(final ContentContext.DiskSpaceRequirements result) {

        Intent intent;
        switch (result) {
            case FREE_SPACE_AVAILABLE:
                final CheckWifiHookFactory$NetworkController nc = new CheckWifiHookFactory$NetworkController(hook.appContext.getSystemPort());
                // Both Wi-Fi and the network must be enabled; either one off counts as not
                // connected and leads to the dialog path.
                final boolean connectedToWifi = nc.isWifiEnabled() && nc.isNetworkEnabled();
                if (connectedToWifi) {
                    hook.showDownloadProgress();
                } else {
                    // Not connected to Wi-Fi: let the user decide how to proceed
                    hook.registerEvents();
                    // Events are registered on the previous line, before this screen starts, so
                    // that the NoWifiCanceled, NoWifiContinued or NoWifiReconnected event it
                    // raises reaches the hook.
                    intent = new Intent(NoWifiDialog.class.getSimpleName());

                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                    intent.putExtra("info_type", NoWifiDialog.InfoType.INSTALL);
                    // The settings shortcut is asked for only when Wi-Fi itself is off, so a fresh
                    // controller checks Wi-Fi alone and ignores the network state.
                    intent.putExtra("show_wifi_settings", ! (new CheckWifiHookFactory$NetworkController(hook.appContext.getSystemPort()).isWifiEnabled()));
                    hook.appContext.getSystemPort().startScreen(intent);
                }
                break;
            // A required data wipe gets the same dialog as too little space.
            case UPDATE_REQUIRES_DATA_WIPE:
            case NOT_ENOUGH_SPACE:
                intent = new Intent(AppResourceUpdateNotEnoughSpaceDialog.class.getSimpleName());
                intent.putExtra("content-to-install", hook.content);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                // The ordinal of NOT_ENOUGH_SPACE_OK is 1, and handleMessage maps a msg.what of 1
                // back to showUpdateDialog.
                intent.putExtra("POSITIVE_BUTTON_RESULT", AppResourcesDownloadExtractUpdateHook$ResultDialogButtons.NOT_ENOUGH_SPACE_OK.ordinal());
                intent.putExtra("CANCELABLE", false);
                intent.putExtra("MESSENGER", hook.getMessenger());
                hook.appContext.getSystemPort().startScreen(intent);
                break;
            default:
                // Any other requirement value raises IllegalArgumentException.
                throw new IllegalArgumentException("Illegal DiskSpaceRequirements value");
        }

    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        // Events are unregistered before TERMINATE so the ended hook stops receiving screen
        // events.
        hook.unregisterEvents();
        hook.setState(HookState.TERMINATE);
    }
}
