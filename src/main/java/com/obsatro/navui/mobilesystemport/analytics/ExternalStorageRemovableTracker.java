package com.obsatro.navui.mobilesystemport.analytics;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.analyticskit.Tracker;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;



/**
 * Event Tracker for tracking property ExternalStorageRemovable.
 *
 */
public class ExternalStorageRemovableTracker implements Tracker, SystemSettings.OnSettingChangeListener {

    private final SystemSettings settings;
    private AnalyticsContext analyticsContext;

    /**
     * Constructor.
     *
     * @param systemContext the system context.
     */
    public ExternalStorageRemovableTracker(SystemContext systemContext) {
        settings = systemContext.getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void startTracking(AnalyticsContext analyticsContext) {
        // The context is stored before the first update because updateStorageRemovableProperty
        // writes the property through it.
        this.analyticsContext = analyticsContext;
        // Initialize current value state
        updateStorageRemovableProperty();

        // Listen for disk removable state changes
        settings.registerOnSettingChangeListener(this, "com.obsatro.mobile.setting.MOBILE_EXTERNAL_STORAGE_REMOVABLE");
    }

    @Override
    public void stopTracking() {
        // Unregistering comes before clearing the context, so no further change callbacks arrive
        // to write through it.
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.mobile.setting.MOBILE_EXTERNAL_STORAGE_REMOVABLE");
        analyticsContext = null;
    }

    @Override
    public void onSettingChanged(SystemSettings settings, String key) {
        // Update removable state
        updateStorageRemovableProperty();
    }

    private void updateStorageRemovableProperty() {
        try {
            String removableString = settings.getString("com.obsatro.mobile.setting.MOBILE_EXTERNAL_STORAGE_REMOVABLE");
            // The stored string must exactly match a constant name, case included. Anything else
            // throws IllegalArgumentException, which is caught below so the last reported value
            // stays in place.
            MobileSystemPortProperties$ExternalStorageRemovableValue removable = MobileSystemPortProperties$ExternalStorageRemovableValue.valueOf(removableString);
            analyticsContext.setProperty("EXTERNAL_STORAGE_REMOVABLE", removable.toString());
        } catch (SystemSettings.SettingNotFoundException e) {
            // Setting missing: leave the property as it is
        } catch (IllegalArgumentException e) {
            // Unknown setting value: leave the property as it is
        }
    }
}
