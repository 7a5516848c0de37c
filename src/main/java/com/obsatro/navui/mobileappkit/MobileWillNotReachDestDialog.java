/*
 * Configures a freemium dialog builder with one fixed title and one of two messages, chosen by
 * whether the system's distance units formatter is meters-or-kilometers. getActionSource returns
 * fixed text that states the trigger condition in terms of free miles and route length.
 */
package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.appkit.WillNotReachDestDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.UnitsResolver;

/**
 * Dialog telling the user that the destination will not be reached.
 */
public class MobileWillNotReachDestDialog extends MobileFreemiumDialog implements WillNotReachDestDialog {

    public MobileWillNotReachDestDialog(SigAppContext context) {
        super(context);
    }

    @Override
    protected final String getActionSource() {
        return "Free Miles != 0 && Route Planned && Free Miles < (Route Len)";
    }

    @Override
    protected final SystemNotificationManager.SystemNotificationDialogBuilder configureDialogBuilder(SystemNotificationManager.SystemNotificationDialogBuilder builder) {
        builder.setTitle(R.string.hf);
        // Any formatter other than FORMATTER_METER_OR_KM, including a null result, takes the else
        // branch.
        if (UnitsResolver.getDistanceUnitsFormatter(getContext().getSystemPort()) == FormatterType.FORMATTER_METER_OR_KM) {
            builder.setMessage(R.string.hd);
        } else {
            builder.setMessage(R.string.he);
        }
        return builder;
    }
}
