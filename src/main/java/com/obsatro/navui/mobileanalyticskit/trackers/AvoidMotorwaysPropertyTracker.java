/*
 * Mirrors the avoid-motorways setting into the analytics property "AVOID_MOTORWAYS". startTracking
 * registers for that single settings key and pushes the current value at once. Each later change
 * goes through onSettingChanged while tracking is on. stopTracking unregisters the listener.
 */
package com.obsatro.navui.mobileanalyticskit.trackers;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.analyticskit.Tracker;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.SettingsUtils;

/**
 * Tracker implementation for the "Avoid motorways" property
 */
public class AvoidMotorwaysPropertyTracker implements Tracker, SystemSettings.OnSettingChangeListener {

    private final SystemSettings settings;
    private AnalyticsContext analyticsContext;
    private boolean tracking;

    public AvoidMotorwaysPropertyTracker(final AppContext appContext) {
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String key) {
        // Notifications outside tracking are ignored, which also avoids using analyticsContext
        // before startTracking has set it.
        if (tracking) {
            final SystemSettingsConstants.SettingsAvoidCriteriaLevel setting = SettingsUtils.getListSetting(settings, key, SystemSettingsConstants.SettingsAvoidCriteriaLevel.class);
            // Only ALWAYS is reported as "Avoid"; any other level, or a null result, becomes
            // "Include".
            final String value = setting == SystemSettingsConstants.SettingsAvoidCriteriaLevel.ALWAYS ? "Avoid" : "Include";
            analyticsContext.setProperty("AVOID_MOTORWAYS", value);
        }
    }

    @Override
    public void startTracking(AnalyticsContext context) {
        this.analyticsContext = context;
        // A repeated start does not register again; it only replaces the context and re-reports
        // the value.
        if (!tracking) {
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.settings.avoid.motorways.criteria.level");
        }
        this.tracking = true;
        // Reports the current value immediately rather than waiting for the first change.
        onSettingChanged(settings, "com.obsatro.navui.settings.avoid.motorways.criteria.level");
    }

    @Override
    public void stopTracking() {
        if (tracking) {
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.settings.avoid.motorways.criteria.level");
        }
        this.tracking = false;
    }
}
