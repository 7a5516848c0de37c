/*
 * Keeps the live-services setting equal to the debug data-usage consent setting by copying the
 * consent value whenever that key changes. It writes only when the two differ, so an unchanged
 * value causes no write. The listener is registered in onCreate and removed in onDestroy.
 */
package com.obsatro.navui.mobileappkit.controllers.globalobservers;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.util.Log;

public class ServicesConsentGlobalObserver extends BaseGlobalObserver implements OnSettingChangeListener {

    private final SystemSettings settings;

    public ServicesConsentGlobalObserver(final AppContext appContext) {
        super();
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void onCreate() {
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.DebugDataUsageConsent");
    }

    @Override
    public void onDestroy() {
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.DebugDataUsageConsent");
    }

    @Override
    public void onSettingChanged(final SystemSettings changedSettings, final String key) {
        // Both values are read from the field rather than the argument and default to false when
        // unset.
        final boolean debugDataUsageConsentEnabled = settings.getBoolean("com.obsatro.navui.setting.DebugDataUsageConsent", false);
        final boolean liveServicesEnabled = settings.getBoolean("com.obsatro.navui.setting.LiveServicesEnabled", false);
        // Example: consent true with live services false writes true; equal values skip the write.
        if (liveServicesEnabled != debugDataUsageConsentEnabled) {
            if (Log.debugEnabled) {
                new StringBuilder("Setting NAVUI_SERVICES_USAGE_CONSENT to [").append(debugDataUsageConsentEnabled).append("]");
            }
            settings.putBoolean("com.obsatro.navui.setting.LiveServicesEnabled", debugDataUsageConsentEnabled);
        }
    }
}
