/*
 * Shows a fixed, non-cancelable error dialog with themed style, string-resource title and message,
 * and one positive button that closes it.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.ExternalDataNotSupportedDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.Theme;

/**
 * The mobile version of the error dialog that is displayed when the app is invoked to launch
 * external data which is not supported.
 */
public class MobileExternalDataNotSupportedDialog extends MobileAppDialog implements ExternalDataNotSupportedDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * @param sigAppContext the application context
     */
    public MobileExternalDataNotSupportedDialog(final SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(Context context, Bundle savedInstanceState) {
        SystemNotificationDialogBuilder dialogBuilder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        // The style comes from the mobileDialogStyle theme attribute; title, message and button
        // use fixed string ids.
        dialogBuilder.setStyle(Theme.getResourceId(context, R.attr.mobileDialogStyle));
        dialogBuilder.setTitle(R.string.external_data_not_supported_title);
        dialogBuilder.setMessage(R.string.external_data_not_supported_message);
        dialogBuilder.setPositiveButton(R.string.external_data_not_supported_button, this);
        return dialogBuilder.build();
    }

    @Override
    public void onClick(SystemNotificationDialog dialog, int which) {
        // The only button configured is the positive one, and pressing it dismisses the dialog.
        dialog.dismiss();
    }

    @Override
    public boolean isCancelable() {
        // Not cancelable, so the positive button is the only way to close this dialog.
        return false;
    }
}
