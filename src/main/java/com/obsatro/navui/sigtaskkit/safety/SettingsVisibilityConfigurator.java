/*
 * Decides whether speed camera and hazard warnings may be offered at the current place and writes
 * that decision as two booleans to the app settings store. The decision comes from the current
 * country when it is known. Otherwise it comes from the last country code kept in the public
 * settings, or from testing the current position against fixed bounding boxes. Country changes,
 * position status changes and changes to two speed camera setting keys all lead to
 * saveVisibilityToSettings, which writes whatever the two flags hold at that moment. The last seen
 * position status is kept so the box tests run only on a change from NO_POSITION or SENSOR to GPS
 * or SIMULATED.
 */
package com.obsatro.navui.sigtaskkit.safety;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

public class SettingsVisibilityConfigurator implements SystemSettings.OnSettingChangeListener, RouteGuidanceTask$CurrentCountryListener,
                                                        RouteGuidanceTask$PositionStatusChangedListener {
    /**
     * Both flags start true and reach the settings only through saveVisibilityToSettings; setting
     * them alone changes nothing outside this object.
     */
    private boolean speedCameraAllowed = true;

    private boolean hazardAllowed = true;

    private final SystemSettings publicSettings;

    private final SystemSettings appSettings;

    private final CurrentPositionManager positionManager;

    /**
     * Previous status passed to onPositionStatusChanged, used to detect the change into GPS or
     * SIMULATED.
     */
    private RouteGuidanceTask$PositionStatusChangedListener$PositionStatus positionStatus = RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION;

    /**
     * A position inside any of the four noWarningRegion boxes turns both flags off when the
     * country is unknown.
     */
    private final BoundingBox noWarningRegionA = new BoundingBox(47273600, 9464700, 47045800, 9637800);

    private final BoundingBox noWarningRegionB = new BoundingBox(47813200, 5932600, 45798200, 10513900);

    private final BoundingBox noWarningRegionC = new BoundingBox(42940000, 25532000, 35048000, 44824000);

    private final BoundingBox noWarningRegionD = new BoundingBox(42387000, 20446000, 40826000, 23038000);

    /**
     * A position inside either speedCameraOnlyRegion box, and in no noWarningRegion box, turns
     * speed cameras off but leaves hazards on.
     */
    private final BoundingBox speedCameraOnlyRegionA = new BoundingBox(51096600, -5229500, 42000300, 8261700);

    private final BoundingBox speedCameraOnlyRegionB = new BoundingBox(43036800, 8525400, 41303300, 9744900);

    public SettingsVisibilityConfigurator(final SigTaskContext context) {
        this.publicSettings = context.getSystemAdaptation().getSettings("com.obsatro.navui.public.settings");
        this.appSettings = context.getSystemAdaptation().getSettings("com.obsatro.navui.settings");
        this.positionManager = context.getManager(CurrentPositionManager.class);
        // Flags are set but not saved here; the first save comes from a later callback, such as
        // the onSettingChanged call in LocationWarningSource.start.
        setVisibilityFlags(true, true);
    }

    @Override
    public void onCurrentCountryChanged(final Country country) {
        if (Log.entryEnabled) {
            new StringBuilder("onCurrentCountryChanged() - ").append(country);
        }
        ISO3166Map.CountryId currentCountry = country.getCountryCode();
        // Flags are reset to true before each decision, so a path that decides nothing leaves both
        // allowed in memory.
        setVisibilityFlags(true, true);
        switch (currentCountry) {
            case COUNTRY_UNKNOWN:
                // With an unknown country and a GPS or SIMULATED position, the decision is handed
                // to onPositionStatusChanged. That method only tests the boxes and saves if the
                // stored status is still NO_POSITION or SENSOR; otherwise the reset flags stay
                // unsaved.
                switch (positionManager.getCurrentPositionStatus()) {
                    case GPS:
                        onPositionStatusChanged(RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.GPS);
                        return;
                    case SIMULATED:
                        onPositionStatusChanged(RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.SIMULATED);
                        return;
                    default:
                        // Without a GPS or simulated position, the last country code kept in the
                        // public settings is used instead of the current one.
                        currentCountry = ISO3166Map.getCountryId(publicSettings.getString("com.obsatro.navui.setting.last.country.code", null));
                        applyCountryVisibility(currentCountry);
                        return;
                }
            default:
                applyCountryVisibility(currentCountry);
                break;
        }
    }

    private void applyCountryVisibility(final ISO3166Map.CountryId countryCode) {
        // Each branch sets both flags and saves them: COUNTRY_FRA turns only speed cameras off,
        // the four grouped codes turn both off, and any other code turns both on.
        switch (countryCode) {
            case COUNTRY_FRA:
                if (Log.debugEnabled) {
                    new StringBuilder("Driving in ").append(countryCode.getIsoCode()).append(" - hiding speed camera settings");
                }
                setVisibilityFlags(false, true);
                saveVisibilityToSettings();
                break;
            case COUNTRY_CHE:
            case COUNTRY_LIE:
            case COUNTRY_TUR:
            case COUNTRY_MKD:
                if (Log.debugEnabled) {
                    new StringBuilder("Driving in ").append(countryCode.getIsoCode()).append(" - hiding speed camera and hazard settings");
                }
                setVisibilityFlags(false, false);
                saveVisibilityToSettings();
                break;
            default:
                if (Log.debugEnabled) {
                    new StringBuilder("Driving in ").append(countryCode.getIsoCode()).append(" - showing speed camera and hazard settings");
                }
                setVisibilityFlags(true, true);
                saveVisibilityToSettings();
                break;
        }
    }

    @Override
    public void onPositionStatusChanged(final RouteGuidanceTask$PositionStatusChangedListener$PositionStatus status) {
        // The body runs only on a change from NO_POSITION or SENSOR to GPS or SIMULATED; every
        // other call just records the new status at the end.
        if ((positionStatus == RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION
                || positionStatus == RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.SENSOR)
                && ((status == RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.GPS)
                        || (status == RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.SIMULATED))) {
            ISO3166Map.CountryId countryCode = positionManager.getCurrentCountry().getCountryCode();
            ISO3166Map.CountryId lastKnownCountryCode = ISO3166Map.getCountryId(publicSettings.getString("com.obsatro.navui.setting.last.country.code", null));
            // If the current country matches the stored last country and is known, nothing is
            // recomputed; a known country that differs from the stored one also passes through
            // here without any change.
            if (lastKnownCountryCode == countryCode && lastKnownCountryCode != ISO3166Map.CountryId.COUNTRY_UNKNOWN) {
                positionStatus = status;
                return;
            }
            if (countryCode == ISO3166Map.CountryId.COUNTRY_UNKNOWN) {
                Position currentPosition = positionManager.getCurrentPosition();
                // No-warning boxes are tested first, so a position inside one of them and also
                // inside a speed-camera-only box gets both flags off.
                if (noWarningRegionA.contains(currentPosition) || noWarningRegionB.contains(currentPosition) || noWarningRegionC.contains(currentPosition)
                        || noWarningRegionD.contains(currentPosition)) {
                    setVisibilityFlags(false, false);
                } else if (speedCameraOnlyRegionA.contains(currentPosition) || speedCameraOnlyRegionB.contains(currentPosition)) {
                    setVisibilityFlags(false, true);
                } else {
                    setVisibilityFlags(true, true);
                }
                saveVisibilityToSettings();
            }
        }
        positionStatus = status;
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String key) {
        // Only these two keys trigger a write, and it re-saves the current flags without
        // recomputing them.
        if ("com.obsatro.navui.setting.SpeedCameraWarnings".equals(key) || "com.obsatro.navui.setting.feature.SpeedCamVisibility".equals(key)) {
            saveVisibilityToSettings();
        }
    }

    private void setVisibilityFlags(final boolean newSpeedCam, final boolean newHazard) {
        speedCameraAllowed = newSpeedCam;
        hazardAllowed = newHazard;
    }

    /**
     * Writes each flag's value under its own key on every call, whether or not it changed.
     */
    private void saveVisibilityToSettings() {
        if (speedCameraAllowed) {
            appSettings.putBoolean("com.obsatro.navui.setting.SpeedCameraWarningsInCountryAllowed", true);
        } else {
            appSettings.putBoolean("com.obsatro.navui.setting.SpeedCameraWarningsInCountryAllowed", false);
        }
        if (hazardAllowed) {
            appSettings.putBoolean("com.obsatro.navui.setting.HazardWarningsInCountryAllowed", true);
        } else {
            appSettings.putBoolean("com.obsatro.navui.setting.HazardWarningsInCountryAllowed", false);
        }
    }
}
