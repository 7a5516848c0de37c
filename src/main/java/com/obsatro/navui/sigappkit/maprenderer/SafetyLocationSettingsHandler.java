/*
 * Keeps the map renderer's visibility of each safety-location category in step with the user's
 * alert settings. A fixed table maps each setting key to a renderer category. initialize fetches
 * the settings store, subscribes a listener and pushes every mapped category once. Later changes
 * go through the same applyVisibility path. initialize has to run before release or
 * applyVisibility, because both use the settings store it assigns.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.MapVisualControl.SafetyLocationType;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants.AlertNotificationType;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SafetyLocationSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SafetyLocationSettingsHandler {
    
    /**
     * Read-only after the static block. Its key set is the list of settings replayed on initialize
     * or on a master-switch change, and also the filter applyVisibility uses to ignore unrelated
     * keys.
     */
    static final Map<String, SafetyLocationType> settingToLocationTypes;
    
    static {
        Map<String, SafetyLocationType> locationTypes = new HashMap<String, SafetyLocationType>();
        
        // Speed Camera settings
        locationTypes.put("com.obsatro.navui.settings.SpeedCameraAlertsFixed", SafetyLocationType.FIXED);
        locationTypes.put("com.obsatro.navui.settings.SpeedCameraAlertsMobile", SafetyLocationType.MOBILE);
        locationTypes.put("com.obsatro.navui.settings.SpeedCameraAlertsLikelyMobile",
                SafetyLocationType.LIKELY_MOBILE_ZONES);
        locationTypes.put("com.obsatro.navui.settings.SpeedCameraAlertsAverageSpeedZone",
                SafetyLocationType.AVERAGE_SPEED_ZONES);
        locationTypes.put("com.obsatro.navui.settings.SpeedCameraAlertsSpeedEnforcementZone",
                SafetyLocationType.SPEED_ENFORCEMENT_ZONES);
        locationTypes.put("com.obsatro.navui.settings.SaferyAlertsTrafficLight",
                SafetyLocationType.RED_LIGHT_CAMS);
        locationTypes.put("com.obsatro.navui.settings.SpeedCameraAlertsTrafficRestriction",
                SafetyLocationType.TRAFFIC_RESTRICTION);
        
        // Safety alerts settings
        locationTypes.put("com.obsatro.navui.settings.SafetyAlertsDangerZones",
                SafetyLocationType.DANGER_ZONES);
        locationTypes.put("com.obsatro.navui.settings.SafetyAlertsRiskZones",
                SafetyLocationType.MOBILE_RISK_ZONES);
        locationTypes.put("com.obsatro.navui.settings.SafetyAlertsAccidentBlackspots",
                SafetyLocationType.BLACKSPOTS);
        
        // Wrapping the map makes any later put throw, so the table cannot change after class
        // initialization.
        settingToLocationTypes = Collections.unmodifiableMap(locationTypes);
    }
    
    /**
     * Null until initialize runs. It is fetched from the shared settings instance there rather
     * than in the constructor, so it cannot be final.
     */
    private SafetyLocationSettings safetyLocationSettings;
    private final MapVisualControl mapVisualControl;
    private final SystemSettings systemSettings;
    private final SystemSettings.OnSettingChangeListener settingChangeListener = new SystemSettings.OnSettingChangeListener() {

        @Override
        public void onSettingChanged(SystemSettings systemSettings, String settingId) {
            // A change to the master speed-camera warning setting can affect every category, so
            // each mapped key is re-evaluated instead of just the changed id.
            if ("com.obsatro.navui.setting.SpeedCameraWarnings".equals(settingId)) {
                for (String settingKey : settingToLocationTypes.keySet()) {
                    applyVisibility(settingKey);
                }
            } else if (!"com.obsatro.navui.setting.feature.SpeedCamVisibility".equals(settingId)){
                applyVisibility(settingId);
            }
        }
        
    };

    public SafetyLocationSettingsHandler(SystemSettings systemSettings, MapVisualControl mapVisualControl) {
        this.systemSettings = systemSettings;
        this.mapVisualControl = mapVisualControl;

    }
    
    public void initialize() {
        safetyLocationSettings = SafetyLocationSettings.getInstance(systemSettings);
        safetyLocationSettings.registerOnSettingsChangeListener(settingChangeListener);
        Set<String> settingKeys = settingToLocationTypes.keySet();
        for (String settingKey : settingKeys) {
            applyVisibility(settingKey);
        }
    }

    public void release() {
        safetyLocationSettings.unregisterOnSettingsChangeListener(settingChangeListener);
    }
    
    final void applyVisibility(String settingKey) {
        // The key is resolved to a location type and then to its current alert mode. A null mode,
        // or a key missing from the table, leaves the renderer unchanged.
        SafetyLocation$LocationType locationType = safetyLocationSettings.getSafetyLocationTypeForSettingKey(settingKey);
        AlertNotificationType alertNotificationType = safetyLocationSettings.getSettingForLocationType(locationType);
        if (alertNotificationType != null && settingToLocationTypes.containsKey(settingKey)) {
            boolean visibility;
            SafetyLocationType safetyLocationType = settingToLocationTypes.get(settingKey);
            // Only NEVER hides the category. WHEN_SPEEDING and ALWAYS both show it, so the speed
            // condition plays no part in map visibility. Any other enum value throws, so a newly
            // added mode must be handled here.
            switch(alertNotificationType) {
                case NEVER :
                    visibility = false;
                    break;
                case WHEN_SPEEDING :
                    visibility = true;
                    break;
                case ALWAYS:
                    visibility = true;
                    break;
                default :
                    throw new IllegalStateException("Unknown AlertNotificationType: " + alertNotificationType);
            }
            mapVisualControl.setSafetyLocationTypeVisibility(safetyLocationType, visibility);
            if (Log.debugEnabled) {
                new StringBuilder("Safety location type: ").append(safetyLocationType)
                        .append(", set to visible? ").append(visibility);
            }
        }
    }
    
}
