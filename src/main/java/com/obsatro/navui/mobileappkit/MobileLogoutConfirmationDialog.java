/*
 * Logout confirmation dialog built with the system notification dialog builder. It is cancelable
 * and themed, with a title, a message and two buttons, and both buttons report back to this
 * object's onClick.
 */
package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.systemport.SystemNotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.LogoutConfirmationDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

public class MobileLogoutConfirmationDialog extends MobileAppDialog implements LogoutConfirmationDialog,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener {
    public MobileLogoutConfirmationDialog(SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialog onCreateDialog(Context context, Bundle savedInstanceState) {
        // The dialog's style, title, message and button texts all come from theme and string
        // resources.
        AttributeResolver resolver = ThemeAttributeResolver.create(context);
        SystemNotificationManager.SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        int dialogStyleId = resolver.resolve(R.attr.x);
        builder.setStyle(dialogStyleId);
        builder.setCancelable(true);
        builder.setTitle(R.string.gl);
        builder.setMessage(R.string.gk);
        builder.setNegativeButton(R.string.gm, this);
        builder.setPositiveButton(R.string.gj, this);
        return builder.build();
    }

    @Override
    public void onClick(SystemNotificationManager.SystemNotificationDialog dialog, int which) {
        // Identifier -2 first records dialog result 0 with no data and then dismisses. Identifier
        // -1 dismisses without setting a result. Any other identifier throws
        // IllegalArgumentException.
        switch (which) {
            case -2:
                setDialogResult(0, null);
                dialog.dismiss();
                break;
            case -1:
                dialog.dismiss();
                break;
            default:
                throw new IllegalArgumentException("Unsupported identifier: " + which);
        }
    }

}
