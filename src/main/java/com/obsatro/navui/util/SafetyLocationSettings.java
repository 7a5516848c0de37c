/*
 * Keeps an in-memory copy of the safety-alert preferences held in a SystemSettings store and
 * decides, per location type, whether an alert should be shown. One shared instance is built
 * through create or getInstance(SystemSettings). Its constructor registers it for the speed-camera
 * visibility key, the speed-camera warnings key and every key in
 * SystemSettingsConstants.safetyAlertSettingKeys, then reads each value into alertTypesByKey.
 * Later changes arrive through onSettingChanged, which updates the two boolean flags or recomputes
 * one key's entry, writing a default back to the store when the key is absent. shouldUseElement
 * turns a route warning into a location type, then a settings key, then an AlertNotificationType,
 * which it checks against the current speed. release detaches the listeners, and create calls it
 * on any instance it replaces.
 */
package com.obsatro.navui.util;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants.AlertNotificationType;
import com.obsatro.navui.taskkit.route.RouteElementsTask.LocationElementWarning;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class which listens to all location alerts settings. It keeps its state up to date with these settings and can be used to query the
 * status or store the preference in the settings.
 */
public class SafetyLocationSettings implements OnSettingChangeListener {

    /**
     * Shared instance. It stays null until create or getInstance(SystemSettings) runs, and it is
     * swapped whenever a different store is passed in.
     */
    private static SafetyLocationSettings instance = null;

    /**
     * Guards the check-and-replace of instance in create, so that two concurrent calls do not both
     * build an instance.
     */
    private static final Object instanceLock = new Object();

    /**
     * Store that is read and written, and whose listener registrations are undone by release. A
     * replacement instance is built for any other store, so this field identifies the instance in
     * create.
     */
    private final SystemSettings settings;

    /**
     * Alert type per settings key, filled by onSettingChanged. It also holds the derived entry for
     * the traffic-light-and-speed key, which is never read from the store but computed by
     * updateTrafficLightAndSpeedSetting.
     */
    private final Map<String, AlertNotificationType> alertTypesByKey = new HashMap<String, AlertNotificationType>();

    /**
     * Makes registration and release happen together with the update of listening, so listeners
     * are added or removed at most once per registered state.
     */
    private final Object registrationLock = new Object();

    /**
     * True while this instance's own listeners are registered. It makes repeated release calls
     * no-ops.
     */
    private boolean listening;

    /**
     * Mirrors the speed camera warnings boolean. While it is false, every key in
     * safetyAlertSettingKeys resolves to NEVER.
     */
    private boolean speedCameraEnabled = true;

    /**
     * Mirrors the speed camera visibility feature boolean. Only the getter reads it, so it has no
     * effect on the alert types in the map.
     */
    private boolean speedCameraFeatureEnabled = true;

    private SafetyLocationSettings(SystemSettings settingsStore) {
        settings = settingsStore;

        synchronized (registrationLock) {
            if (!listening) {
                settings.registerOnSettingChangeListener(this,
                        "com.obsatro.navui.setting.feature.SpeedCamVisibility");
                settings.registerOnSettingChangeListener(this,
                        "com.obsatro.navui.setting.SpeedCameraWarnings");
                settings.registerOnSettingsChangeListener(this, SystemSettingsConstants.safetyAlertSettingKeys);
                refreshSettings();
                listening = true;
            }
        }
        // Processes the traffic jam tails key explicitly, so that it has a map entry and a stored
        // default once construction ends.
        onSettingChanged(settingsStore, "com.obsatro.navui.settings.SafetyAlertsTrafficJamTails");
        // Runs last, after the fixed-camera and traffic-light entries are in the map, so the
        // combined entry reflects both of them.
        updateTrafficLightAndSpeedSetting();
    }

    /**
     * Set up the singleton instance.
     *
     */
    public static void create(SystemSettings settingsStore) {
        // Same store as the current instance: nothing is done. New or different store: the old
        // instance is released first so its listeners stop updating a discarded object.
        synchronized (instanceLock) {
            if (instance == null || settingsStore != instance.settings) {
                if (instance != null) {
                    instance.release();
                }
                instance = new SafetyLocationSettings(settingsStore);
            }
        }
    }

    /**
     * Get the singleton instance.
     *
     * Do not call this method before the instance was created using one of the create methods.
     *
     * @return The instance
     */
    public static SafetyLocationSettings getInstance() {
        // Returns null if create has not run yet. Callers then fail with a NullPointerException on
        // first use.
        return instance;
    }

    /**
     * Set up the singleton instance.
     *
     * @param settingsStore
     *            The setting store.
     * @return The instance
     */
    public static SafetyLocationSettings getInstance(SystemSettings settingsStore) {
        // Can replace the existing instance when a different store is passed, so references
        // obtained earlier may point to a released object.
        create(settingsStore);
        return instance;
    }

    /**
     * Unregister listeners.
     */
    public void release() {
        // Only this instance's own registrations are removed. Listeners added through
        // registerOnSettingsChangeListener need their own unregister call, and the cached values
        // stay as they were.
        synchronized (registrationLock) {
            if (listening) {
                settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.SpeedCamVisibility");
                settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.SpeedCameraWarnings");
                settings.unregisterOnSettingsChangeListener(this, SystemSettingsConstants.safetyAlertSettingKeys);
                listening = false;
            }
        }
    }

    /**
     * Register for setting keys
     * @param listener
     */
    public void registerOnSettingsChangeListener(SystemSettings.OnSettingChangeListener listener){
        // Subscribes an outside listener to exactly the keys this class watches. The unregister
        // method below removes the same three groups and must be called to undo it.
        settings.registerOnSettingChangeListener(listener, "com.obsatro.navui.setting.feature.SpeedCamVisibility");
        settings.registerOnSettingChangeListener(listener, "com.obsatro.navui.setting.SpeedCameraWarnings");
        settings.registerOnSettingsChangeListener(listener, SystemSettingsConstants.safetyAlertSettingKeys);
    }
    /**
     * Unregister for setting keys
     * @param listener
     */
    public void unregisterOnSettingsChangeListener(SystemSettings.OnSettingChangeListener listener) {
        settings.unregisterOnSettingChangeListener(listener, "com.obsatro.navui.setting.feature.SpeedCamVisibility");
        settings.unregisterOnSettingChangeListener(listener, "com.obsatro.navui.setting.SpeedCameraWarnings");
        settings.unregisterOnSettingsChangeListener(listener, SystemSettingsConstants.safetyAlertSettingKeys);
    }

    /**
     * Indicates if the speed camera alerts are enabled.
     *
     * @return <code>true</code> if the speed camera alerts are enabled, <code>false</code> if they are disabled.
     */
    public boolean isSpeedCameraEnabled() {
        return speedCameraEnabled;
    }

    /**
     * Indicates if the speed camera feature is enabled. If not, the speed camera alerts are not available.
     *
     * @return <code>true</code> if the feature is enabled, <code>false</code> if it is disabled.
     */
    public boolean isSpeedCameraFeatureEnabled() {
        return speedCameraFeatureEnabled;
    }

    /**
     * Both booleans must be read before the loop, because onSettingChanged checks
     * speedCameraEnabled for each list key. Reversing the order would compute the entries from the
     * previous flag.
     */
    private void refreshSettings() {
        speedCameraEnabled = settings.getBoolean(
                "com.obsatro.navui.setting.SpeedCameraWarnings", true);
        speedCameraFeatureEnabled = settings.getBoolean(
                "com.obsatro.navui.setting.feature.SpeedCamVisibility", true);

        for (String key : SystemSettingsConstants.safetyAlertSettingKeys) {
            onSettingChanged(settings, key);
        }
    }

    /**
     * The settings parameter shadows the field, so reads and default writes go to the store that
     * raised the event.
     */
    @Override
    public void onSettingChanged(SystemSettings settings, String key) {

        // Changes to this key only update the feature flag.
        if ("com.obsatro.navui.setting.feature.SpeedCamVisibility".equals(key)) {
            speedCameraFeatureEnabled = settings.getBoolean(key, true);
            return;
        }

        // Toggling speed camera warnings changes how every list key resolves, so all of them are
        // recomputed through refreshSettings.
        if ("com.obsatro.navui.setting.SpeedCameraWarnings".equals(key)) {
            refreshSettings();
        } else {
            // Start value. Any key that matches neither branch below is still stored in the map as
            // NEVER.
            AlertNotificationType setting = AlertNotificationType.NEVER;
            if (key.equals("com.obsatro.navui.settings.SafetyAlertsTrafficJamTails")) {
                try {
                    // The traffic jam tails value is a boolean and not a list setting. true maps
                    // to ALWAYS, false to NEVER.
                    if (settings.contains(key)) {
                        boolean enable = settings.getBoolean(key, false);
                        if (enable) {
                            setting = AlertNotificationType.ALWAYS;
                        } else {
                            setting = AlertNotificationType.NEVER;
                        }
                    } else {
                        // A missing key is seeded with false in the store, and the value for this
                        // call stays NEVER.
                        settings.putBoolean(key, false);
                    }
                } catch (ClassCastException cce) {
                    // Thrown when the stored value is not a boolean. The value is overwritten with
                    // false, so the next read succeeds.
                    settings.putBoolean(key, false);
                    setting = AlertNotificationType.NEVER;
                }
            } else if (SystemSettingsConstants.safetyAlertSettingKeys.contains(key)) {

                if (this.speedCameraEnabled) {
                    // With warnings off, the stored value is ignored. A null from getListSetting,
                    // or from the disabled branch, becomes NEVER just below.
                    setting = SettingsUtils.getListSetting(settings, key, AlertNotificationType.class);
                } else {
                    setting = null;
                }

                if (setting == null) {
                    setting = AlertNotificationType.NEVER;
                }
                // A missing key is given the resolved value's ordinal as a decimal string. Stored
                // data therefore depends on the declaration order of AlertNotificationType, and
                // while warnings are off a missing key is seeded with NEVER.
                if (!settings.contains(key)) {
                    settings.putString(key, Integer.toString(setting.ordinal()));
                }

            }
            alertTypesByKey.put(key, setting);
            // The combined traffic-light-and-speed entry depends only on these two keys, so it is
            // recomputed just when one of them changes.
            if (("com.obsatro.navui.settings.SpeedCameraAlertsFixed".equals(key))
                    || ("com.obsatro.navui.settings.SaferyAlertsTrafficLight".equals(key))) {
                updateTrafficLightAndSpeedSetting();
            }
        }
    }

    /**
     * Derives the traffic-light-and-speed alert type as the stronger of the fixed-camera and
     * traffic-light types. A missing entry (null) counts as neither ALWAYS nor WHEN_SPEEDING.
     */
    private void updateTrafficLightAndSpeedSetting() {
        AlertNotificationType fixedSetting = alertTypesByKey
                .get("com.obsatro.navui.settings.SpeedCameraAlertsFixed");
        AlertNotificationType trafficLightSetting = alertTypesByKey
                .get("com.obsatro.navui.settings.SaferyAlertsTrafficLight");
        AlertNotificationType combinedSetting;
        // Order of strength is ALWAYS, then WHEN_SPEEDING, then NEVER. Example: fixed
        // WHEN_SPEEDING and traffic light NEVER gives WHEN_SPEEDING; adding traffic light ALWAYS
        // gives ALWAYS.
        if ((fixedSetting == AlertNotificationType.ALWAYS) || (trafficLightSetting == AlertNotificationType.ALWAYS)) {
            combinedSetting = AlertNotificationType.ALWAYS;
        } else if ((fixedSetting == AlertNotificationType.WHEN_SPEEDING)
                || (trafficLightSetting == AlertNotificationType.WHEN_SPEEDING)) {
            combinedSetting = AlertNotificationType.WHEN_SPEEDING;
        } else {
            combinedSetting = AlertNotificationType.NEVER;
        }
        alertTypesByKey.put("com.obsatro.navui.settings.SafetyAlertsTrafficLightAndSpeed", combinedSetting);
    }

    /**
     * Get the type of alert that should be used for the given location type.
     *
     * @param type
     *            The location type.
     * @return The type of alert.
     */
    public AlertNotificationType getSettingForLocationType(SafetyLocation$LocationType type) {
        // Several types share one key, so their alert types cannot differ. Fixed danger, fixed
        // certified and miscellaneous all read the danger zones entry.
        String key = getSettingKeyForSafetyLocationType(type);
        AlertNotificationType setting = alertTypesByKey.get(key);
        // Happens when the key has no map entry, for instance when a type has no case in the
        // switch and the key is null.
        if (setting == null) {
            throw new IllegalStateException("No setting found for location type : " + type);
        }
        return setting;
    }

    /**
     * Get the settings key which holds the general settings of the given type of location.
     *
     * @param type
     *            The location type.
     * @return The key.
     */
    public static String getSettingKeyForSafetyLocationType(SafetyLocation$LocationType type) {
        // A null type makes the switch throw NullPointerException. Any constant without a case
        // returns null.
        String key = null;
        switch (type) {
        case BLACKSPOT:
            key = "com.obsatro.navui.settings.SafetyAlertsAccidentBlackspots";
            break;
        case MOBILE_SPEED_CAM:
            key = "com.obsatro.navui.settings.SpeedCameraAlertsMobile";
            break;
        case MOBILE_RISK_ZONE:
            key = "com.obsatro.navui.settings.SafetyAlertsRiskZones";
            break;
        case FIXED_DANGER_ZONE:
            key = "com.obsatro.navui.settings.SafetyAlertsDangerZones";
            break;
        case FIXED_CERTIFIED_ZONE:
            key = "com.obsatro.navui.settings.SafetyAlertsDangerZones";
            break;
        case FIXED_SPEED_CAM:
            key = "com.obsatro.navui.settings.SpeedCameraAlertsFixed";
            break;
        case LIKELY_MOBILE_ZONE:
            key = "com.obsatro.navui.settings.SpeedCameraAlertsLikelyMobile";
            break;
        case AVERAGE_SPEED_ZONE:
            key = "com.obsatro.navui.settings.SpeedCameraAlertsAverageSpeedZone";
            break;
        case SPEED_ENFORCEMENT_ZONE:
            key = "com.obsatro.navui.settings.SpeedCameraAlertsSpeedEnforcementZone";
            break;
        case RAILWAY:
            key = "com.obsatro.navui.settings.SafetyAlertsRailways";
            break;
        case RED_LIGHT_CAM:
            key = "com.obsatro.navui.settings.SaferyAlertsTrafficLight";
            break;
        case TRAFFIC_RESTRICTION_CAM:
            key = "com.obsatro.navui.settings.SpeedCameraAlertsTrafficRestriction";
            break;
        // This key's value is never read from the store. updateTrafficLightAndSpeedSetting derives
        // it.
        case RED_LIGHT_AND_SPEED_CAM:
            key = "com.obsatro.navui.settings.SafetyAlertsTrafficLightAndSpeed";
            break;
        case MISCELLANEOUS:
            key = "com.obsatro.navui.settings.SafetyAlertsDangerZones";
            break;
        }
        return key;
    }

    /**
     * Reverse lookup from key to type. It is not a full inverse of
     * getSettingKeyForSafetyLocationType: the danger zones key maps only to FIXED_DANGER_ZONE, and
     * the traffic jam tails key has no entry.
     */
    private static final Map<String, SafetyLocation$LocationType> locationTypesByKey;

    // Ensure static map is populated before static final field locationTypesByKey is assigned
    static {
        Map<String, SafetyLocation$LocationType> tmpMap = new HashMap<String, SafetyLocation$LocationType>();
        tmpMap.put("com.obsatro.navui.settings.SpeedCameraAlertsFixed",
                SafetyLocation$LocationType.FIXED_SPEED_CAM);
        tmpMap.put("com.obsatro.navui.settings.SpeedCameraAlertsMobile",
                SafetyLocation$LocationType.MOBILE_SPEED_CAM);
        tmpMap.put("com.obsatro.navui.settings.SpeedCameraAlertsLikelyMobile",
                SafetyLocation$LocationType.LIKELY_MOBILE_ZONE);
        tmpMap.put("com.obsatro.navui.settings.SpeedCameraAlertsAverageSpeedZone",
                SafetyLocation$LocationType.AVERAGE_SPEED_ZONE);
        tmpMap.put("com.obsatro.navui.settings.SpeedCameraAlertsSpeedEnforcementZone",
                SafetyLocation$LocationType.SPEED_ENFORCEMENT_ZONE);
        tmpMap.put("com.obsatro.navui.settings.SaferyAlertsTrafficLight",
                SafetyLocation$LocationType.RED_LIGHT_CAM);
        tmpMap.put("com.obsatro.navui.settings.SafetyAlertsTrafficLightAndSpeed",
                SafetyLocation$LocationType.RED_LIGHT_AND_SPEED_CAM);
        tmpMap.put("com.obsatro.navui.settings.SpeedCameraAlertsTrafficRestriction",
                SafetyLocation$LocationType.TRAFFIC_RESTRICTION_CAM);

        tmpMap.put("com.obsatro.navui.settings.SafetyAlertsDangerZones",
                SafetyLocation$LocationType.FIXED_DANGER_ZONE);
        tmpMap.put("com.obsatro.navui.settings.SafetyAlertsRiskZones",
                SafetyLocation$LocationType.MOBILE_RISK_ZONE);
        tmpMap.put("com.obsatro.navui.settings.SafetyAlertsAccidentBlackspots",
                SafetyLocation$LocationType.BLACKSPOT);
        tmpMap.put("com.obsatro.navui.settings.SafetyAlertsRailways",
                SafetyLocation$LocationType.RAILWAY);

        locationTypesByKey = Collections.unmodifiableMap(tmpMap);
    }

    /**
     * Get the location type for the given settings key.
     *
     * @param key
     *            The settings key.
     * @return The location type, or <code>null</code> if nothing was found for this key. An example of such a key is
     *         "com.obsatro.navui.setting.SpeedCameraWarnings".
     */
    public SafetyLocation$LocationType getSafetyLocationTypeForSettingKey(String key) {
        // Example: the danger zones key gives FIXED_DANGER_ZONE, even though FIXED_CERTIFIED_ZONE
        // and MISCELLANEOUS map to that key too.
        return locationTypesByKey.get(key);
    }

    /**
     * Get the location type for the given warning.
     *
     * @param type
     *            The warning.
     * @return The location type.
     */
    public static SafetyLocation$LocationType getSafetyLocationType(LocationElementWarning type) {
        // Maps the warning's location type constant by name. Any value without a case becomes
        // MISCELLANEOUS, which then uses the danger zones setting. A null from getLocationType
        // throws NullPointerException.
        switch (type.getLocationType()) {
        case FIXED_SPEED_CAM:
            return SafetyLocation$LocationType.FIXED_SPEED_CAM;
        case MOBILE_SPEED_CAM:
            return SafetyLocation$LocationType.MOBILE_SPEED_CAM;
        case LIKELY_MOBILE_ZONE:
            return SafetyLocation$LocationType.LIKELY_MOBILE_ZONE;
        case AVERAGE_SPEED_ZONE:
            return SafetyLocation$LocationType.AVERAGE_SPEED_ZONE;
        case SPEED_ENFORCEMENT_ZONE:
            return SafetyLocation$LocationType.SPEED_ENFORCEMENT_ZONE;
        case RED_LIGHT_CAM:
            return SafetyLocation$LocationType.RED_LIGHT_CAM;
        case RED_LIGHT_AND_SPEED_CAM:
            return SafetyLocation$LocationType.RED_LIGHT_AND_SPEED_CAM;
        case TRAFFIC_RESTRICTION_CAM:
            return SafetyLocation$LocationType.TRAFFIC_RESTRICTION_CAM;
        case FIXED_DANGER_ZONE:
            return SafetyLocation$LocationType.FIXED_DANGER_ZONE;
        case FIXED_CERTIFIED_ZONE:
            return SafetyLocation$LocationType.FIXED_CERTIFIED_ZONE;
        case MOBILE_RISK_ZONE:
            return SafetyLocation$LocationType.MOBILE_RISK_ZONE;
        case BLACKSPOT:
            return SafetyLocation$LocationType.BLACKSPOT;
        case RAILWAY:
            return SafetyLocation$LocationType.RAILWAY;
        default:
            return SafetyLocation$LocationType.MISCELLANEOUS;
        }
    }

    /**
     * Get the timeline element type for the given warning type.
     *
     * @param type
     *            The warning type.
     * @return The timeline element type.
     */
    public static TimelineElementType getTimelineElementType(LocationElementWarning type) {
        // Same name-based mapping for timeline elements, except that BLACKSPOT becomes the
        // accident blackspots element. Anything without a case becomes the miscellaneous element.
        switch (type.getLocationType()) {
        case FIXED_SPEED_CAM:
            return TimelineElementType.SPEED_CAMERA_FIXED_SPEED_CAM;
        case MOBILE_SPEED_CAM:
            return TimelineElementType.SPEED_CAMERA_MOBILE_SPEED_CAM;
        case LIKELY_MOBILE_ZONE:
            return TimelineElementType.SPEED_CAMERA_LIKELY_MOBILE_ZONE;
        case AVERAGE_SPEED_ZONE:
            return TimelineElementType.SPEED_CAMERA_AVERAGE_SPEED_ZONE;
        case SPEED_ENFORCEMENT_ZONE:
            return TimelineElementType.SPEED_CAMERA_SPEED_ENFORCEMENT_ZONE;
        case RED_LIGHT_CAM:
            return TimelineElementType.SPEED_CAMERA_RED_LIGHT_CAM;
        case RED_LIGHT_AND_SPEED_CAM:
            return TimelineElementType.SPEED_CAMERA_RED_LIGHT_AND_SPEED_CAM;
        case TRAFFIC_RESTRICTION_CAM:
            return TimelineElementType.SPEED_CAMERA_TRAFFIC_RESTRICTION_CAM;
        case FIXED_DANGER_ZONE:
            return TimelineElementType.SPEED_CAMERA_FIXED_DANGER_ZONE;
        case FIXED_CERTIFIED_ZONE:
            return TimelineElementType.SPEED_CAMERA_FIXED_CERTIFIED_ZONE;
        case MOBILE_RISK_ZONE:
            return TimelineElementType.SPEED_CAMERA_MOBILE_RISK_ZONE;
        case BLACKSPOT:
            return TimelineElementType.SPEED_CAMERA_ACCIDENT_BLACKSPOTS;
        case RAILWAY:
            return TimelineElementType.SPEED_CAMERA_RAILWAY;
        default:
            return TimelineElementType.SPEED_CAMERA_MISCELLANEOUS;
        }
    }

    /**
     * Check if the element should be used by a speedcamera panel, by checking for conditions like "show-when-speeding",
     * "show-never", "show-always".
     *
     * @param warning
     *            , the safetyLocation which belongs to the element which is about to be added.
     * @param routeGuidanceTask
     *            , for retrieving the current speed.
     * @return if the element should be shown.
     */
    public boolean shouldUseElement(LocationElementWarning warning, RouteGuidanceTask routeGuidanceTask) {

        // Unknown warning types reach getSettingForLocationType as MISCELLANEOUS, so they follow
        // the danger zones setting rather than failing.
        SafetyLocation$LocationType locationType = SafetyLocationSettings.getSafetyLocationType(warning);
        // Throws IllegalStateException when no entry exists, so alertType is never null in the
        // switch.
        AlertNotificationType alertType = getSettingForLocationType(locationType);
        boolean showElement;
        switch (alertType) {
        case NEVER:
            showElement = false;
            break;
        case ALWAYS:
            showElement = true;
            break;
        case WHEN_SPEEDING:
            // The current speed is fetched only in this case, so NEVER and ALWAYS work without a
            // guidance task that has motion data. The warning itself decides whether that speed
            // counts as speeding.
            int currentSpeed = routeGuidanceTask.getCurrentMotion().getCurrentSpeed();
            boolean speeding = warning.isSpeeding(currentSpeed);
            showElement = speeding;
            break;
        default:
            // Reached only if AlertNotificationType has a constant not handled above.
            throw new IllegalStateException("not recognized alert type: " + alertType);

        }
        if (Log.exitEnabled) {
            new StringBuilder("shouldUseElement() camType:").append(locationType).append(" alertType:")
                    .append(alertType).append(" showElement:").append(showElement);
        }
        return showElement;

    }
}
