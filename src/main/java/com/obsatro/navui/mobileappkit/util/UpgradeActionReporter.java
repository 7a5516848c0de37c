package com.obsatro.navui.mobileappkit.util;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;

public class UpgradeActionReporter {

    /**
     * Reports an upgrade action.
     * @param appContext the application context.
     * @param purchaseTrigger a string describing the action triggering the upgrade.
     */
    public static void reportUpgradeAction(AppContext appContext, String purchaseTrigger) {
        AnalyticsContext analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        // Without an analytics kit, the action is dropped with no error.
        if (analyticsContext != null) {
            // The trigger property is set before the event is sent, then stored data is dispatched
            // at once.
            analyticsContext.setProperty("PURCHASE_TRIGGER", purchaseTrigger);
            analyticsContext.sendEvent("Upgrade", "Upgrade button pressed", null, null);
            analyticsContext.dispatchStoredData();
        }
    }

}
