/*
 * Configures a freemium dialog warning that the destination may not be reached, with a fixed
 * action-source label and a title and message chosen by the user's distance units.
 */
package com.obsatro.navui.mobileappkit;

import com.obsatro.navui.appkit.MayNotReachDestDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.UnitsResolver;

public class MobileMayNotReachDestDialog extends MobileFreemiumDialog implements MayNotReachDestDialog {
    public MobileMayNotReachDestDialog(SigAppContext context) {
        super(context);
    }

    @Override
    protected final String getActionSource() {
        // Fixed label for the triggering condition: free miles from the route length up to 10
        // percent above it. For example, a 100-mile route matches with 100 to 110 free miles.
        return "Free Miles != 0 && Route Planned && Free Miles >= (Route Len) && Free Miles <= (Route Len)*1.1";
    }

    @Override
    protected final SystemNotificationDialogBuilder configureDialogBuilder(SystemNotificationDialogBuilder builder) {
        builder.setTitle(R.string.mobile_may_not_reach_dest_title);
        FormatterType unit = UnitsResolver.getDistanceUnitsFormatter(getContext().getSystemPort());
        // Only the metre/kilometre formatter gets the metric text; every other formatter falls
        // through to the imperial message.
        if (unit == FormatterType.FORMATTER_METER_OR_KM) {
            builder.setMessage(R.string.mobile_may_not_reach_dest_message_metric);
        } else {
            builder.setMessage(R.string.mobile_may_not_reach_dest_message_imperial);
        }
        return builder;
    }
}
