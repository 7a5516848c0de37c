package com.obsatro.navui.systemport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Values of the list settings and sets of setting keys. A list setting stores the ordinal of its
 * enum constant as a decimal string (see SettingsUtils.getListSetting), so the order of the
 * constants below is the stored format.
 */
public final class SystemSettingsConstants {

    /** The locale tag used when no locale was stored. */
    public static final String ukLocaleTag = "en-GB";

    /**
     * The keys of the alerts of each kind of safety location. Each holds an
     * {@link AlertNotificationType}, except the traffic jam tails key, which holds a boolean.
     */
    public static final List<String> safetyAlertSettingKeys = Collections.unmodifiableList(Arrays.asList(
            "com.obsatro.navui.settings.SpeedCameraAlertsFixed",
            "com.obsatro.navui.settings.SpeedCameraAlertsMobile",
            "com.obsatro.navui.settings.SpeedCameraAlertsLikelyMobile",
            "com.obsatro.navui.settings.SpeedCameraAlertsAverageSpeedZone",
            "com.obsatro.navui.settings.SpeedCameraAlertsSpeedEnforcementZone",
            "com.obsatro.navui.settings.SpeedCameraAlertsTrafficRestriction",
            "com.obsatro.navui.settings.SaferyAlertsTrafficLight",
            "com.obsatro.navui.settings.SafetyAlertsDangerZones",
            "com.obsatro.navui.settings.SafetyAlertsRiskZones",
            "com.obsatro.navui.settings.SafetyAlertsAccidentBlackspots",
            "com.obsatro.navui.settings.SafetyAlertsRailways",
            "com.obsatro.navui.settings.SafetyAlertsTrafficJamTails"));

    /** The settings that change which safety locations are alerted: the master switch and each kind. */
    public static final Set<String> SAFETY_ALERT_SETTINGS_SET;

    static {
        final Set<String> keys = new HashSet<String>(safetyAlertSettingKeys);
        keys.add("com.obsatro.navui.setting.SpeedCameraWarnings");
        SAFETY_ALERT_SETTINGS_SET = Collections.unmodifiableSet(keys);
    }

    /** The settings that show points of interest along the route in the timeline. */
    public static final Set<String> TIMELINE_SETTING_KEYS_SET = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList("com.obsatro.navui.setting.timeline.show.rest_areas",
                    "com.obsatro.navui.setting.timeline.show.petrol",
                    "com.obsatro.navui.setting.timeline.show.parking")));

    /** How strongly a kind of road is avoided when a route is planned. */
    public enum SettingsAvoidCriteriaLevel {
        NEVER,
        BEST_EFFORT,
        ALWAYS
    }

    /** The units of distances and speeds. */
    public enum DistanceSpeedUnits {
        AUTOMATIC,
        KILOMETERS,
        MILES_FEET,
        MILES_YARD
    }

    /** The view of the map while guided. */
    public enum GuidanceViewMode {
        GUIDANCE_3D
    }

    /** The number of alternative routes planned with the route. */
    public enum SettingsNumberOfDefaultAlternatives {
        NONE, ONE, TWO, THREE, FOUR, FIVE
    }

    /** How the map zooms while guided. */
    public enum AutoMapZoom {
        NONE,
        BASED_ON_ROAD_TYPE,
        TO_NEXT_TURN
    }

    /** What happens when a faster route is found. */
    public enum FasterRouteAvailable {
        ALWAYS
    }

    /** The algorithm that plans alternative routes. */
    public enum AlternativeRouteAlgorithm {
        ECOMPASS
    }

    /** Where a search looks. */
    public enum SearchMode {
        WHOLE_MAP,
        NEAR_ME,
        NEAR_DESTINATION
    }

    /** Whether routes are planned online. */
    public enum SettingsOnlineRoutingMode {
        ONBOARD_ONLY, HYBRID, ONLINE_ONLY
    }

    /** The connection that map management may use. */
    public enum NdsConnectivity {
        ANY_CONNECTION
    }

    /** When a safety location is alerted. */
    public enum AlertNotificationType {
        NEVER,
        WHEN_SPEEDING,
        ALWAYS
    }

    /** Whether the map scale is shown. */
    public enum MapScaleViewMode {
        DISABLED,
        ENABLED
    }

    /** The fuel of the vehicle. */
    public enum FuelTypeSetting {
        UNKNOWN,
        UNLEADED_PETROL_95,
        PETROL_WITH_LEAD,
        DIESEL,
        COMPRESSED_NATURAL_GAS
    }

    /**
     * How audio warnings sound. VOICE, TONE and OFF come first and in this order, since the warning
     * type list screen indexes its rows by these ordinals.
     */
    public enum AudioWarningType {
        VOICE,
        TONE,
        OFF,
        READ_ALOUD;

        /**
         * @return whether voice warnings may be chosen while this type is stored: from each type,
         *         off and tones included, the user can go back to voice.
         */
        public boolean supportsVoice() {
            return true;
        }

        /** @return whether tone warnings may be chosen while this type is stored: from each type. */
        public boolean supportsTones() {
            return true;
        }
    }

    private SystemSettingsConstants() {
    }
}
