package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.CurrentLocaleQuery;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.SystemSettingListenerBase;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceSelectionEvents;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

/**
 * A class that listens for changes to the units used for distances and speeds.
 */
public class DistanceUnitChangeListener extends SystemSettingListenerBase {

    private final CurrentLocaleQuery localeQuery;

    /**
     * Create a new instance and initialize it with the context and a reference to the object that should receive the
     * updates for the units to be used.
     * 
     * @param systemContext
     *            The system context for accessing the settings.
     * @param selectionEvents
     *            The event handler for units updates.
     * @param localeQuery
     *            A handle to access information about the current locale.
     */
    public DistanceUnitChangeListener(SystemContext systemContext, VoiceSelectionEvents selectionEvents,
            CurrentLocaleQuery localeQuery) {
        // This key must match the one re-read in applyValue, because the units are read back from
        // the settings store rather than taken from the notified value.
        super(systemContext, selectionEvents, "com.obsatro.navui.setting.Distance", "DistanceUnitChangeListener");
        this.localeQuery = localeQuery;
    }

    @Override
    protected final void applyValue(String value) {
        // The notified value only appears in the verbose string; the units enum comes from reading
        // the setting again.
        SystemSettingsConstants.DistanceSpeedUnits currentDistanceUnitsSetting = SettingsUtils.getListSetting(settings,
                "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
        if (Log.verboseEnabled) {
            new StringBuilder("currentDistanceUnits: ").append(currentDistanceUnitsSetting).append("(").append(value)
                    .append(")");
        }
        // The country comes from the current locale, not from the country code setting, so a
        // country change alone does not re-run this resolution.
        ISO3166Map.CountryId country = ISO3166Map.getCountryId(localeQuery.getCurrentCountry());
        // An automatic setting is resolved to concrete units for this country; the resolved units,
        // not the stored setting, go to the selection events.
        SystemSettingsConstants.DistanceSpeedUnits units = DistanceFormattingUtil.resolveAutomaticDistanceSpeedUnits(
                currentDistanceUnitsSetting, country);
        selectionEvents.updateUnits(units);
    }
}
