/*
 * Holds a cached copy of the alert-sounds setting, defaulting to true, and refreshes it on each
 * change notification. It uses this flag to mute camera, danger-zone, traffic-jam and over-speed
 * alerts, while any other alert type always plays. The handler constructs it at init and calls
 * shouldPlayAlert for each play request.
 */
package com.obsatro.navui.sigpromptkit;

import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.systemport.SystemSettings;

class AudioAlertsSettingListener implements SystemSettings.OnSettingChangeListener {

    private boolean alertSoundsEnabled;

    public AudioAlertsSettingListener(final SystemSettings settings) {
        assert settings != null;
        // Registering before the first read means a change made after that read still arrives
        // through onSettingChanged.
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.AlertSounds");
        alertSoundsEnabled = settings.getBoolean("com.obsatro.navui.setting.AlertSounds", true);
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String key) {
        // The key is not checked, since only this one key was registered.
        alertSoundsEnabled = settings.getBoolean("com.obsatro.navui.setting.AlertSounds", true);
    }

    /**
     * Listed types follow the user flag; every unlisted type returns true regardless of the
     * setting.
     */
    public boolean shouldPlayAlert(final AudioAlerts$AlertType alertType) {
        switch (alertType) {
            case FIXED_SPEED_CAMERA:
            case MOBILE_SPEED_CAMERA:
            case RED_LIGHT_CAMERA:
            case AVERAGE_SPEED_ZONE:
            case SPEED_ENFORCEMENT_ZONE:
            case TRAFFIC_RESTRICTION_CAMERA:
            case LIKELY_MOBILE_CAMERA:
            case FIXED_DANGER_ZONE:
            case FIXED_CERTIFIED_ZONE:
            case MOBILE_RISK_ZONE:
            case ACCIDENT_BLACKSPOT:
            case FIXED_SPEED_CAMERA_SPEEDING:
            case MOBILE_SPEED_CAMERA_SPEEDING:
            case RED_LIGHT_CAMERA_SPEEDING:
            case AVERAGE_SPEED_ZONE_SPEEDING:
            case SPEED_ENFORCEMENT_ZONE_SPEEDING:
            case TRAFFIC_RESTRICTION_CAMERA_SPEEDING:
            case LIKELY_MOBILE_CAMERA_SPEEDING:
            case FIXED_DANGER_ZONE_SPEEDING:
            case FIXED_CERTIFIED_ZONE_SPEEDING:
            case MOBILE_RISK_ZONE_SPEEDING:
            case ACCIDENT_BLACKSPOT_SPEEDING:
            case TRAFFIC_JAM_TAIL:
            case TRAFFIC_JAM_TAIL_SPEEDING:
            case OVER_SPEED_LIMIT:
                return alertSoundsEnabled;
            default:
                return true;
        }
    }
}
