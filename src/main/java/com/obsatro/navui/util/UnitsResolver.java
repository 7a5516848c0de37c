package com.obsatro.navui.util;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.util.Locale;

/**
 * Helper class which resolves measure unit settings.
 */
public class UnitsResolver {

    /**
     * The routine returns unit information. If automatic value is set, it is resolved using the last known country.
     *
     * @return concrete measure unit (metric/imperial).
     */
    public static DistanceSpeedUnits getDistanceSpeedUnits(SystemContext context) {
        // Both public resolvers read the same settings keys, so units and formatter agree only
        // while these keys stay the same.
        SystemSettings systemSettings = context.getSettings("com.obsatro.navui.settings");
        // If no last country was stored, null is passed to getCountryId.
        CountryId countryId = ISO3166Map.getCountryId(systemSettings.getString("com.obsatro.navui.setting.last.country.code", null));
        return DistanceFormattingUtil.resolveAutomaticDistanceSpeedUnits(SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.Distance", DistanceSpeedUnits.class),
                countryId);
    }

    /**
     * Resolves formatter properly depending on automatic and imperial mode
     *
     * @return FormatterType according to the current settings
     */
    public static DistanceFormattingUtil.FormatterType getDistanceUnitsFormatter(SystemContext context) {
        SystemSettings systemSettings = context.getSettings("com.obsatro.navui.settings");
        CountryId countryId = ISO3166Map.getCountryId(systemSettings.getString("com.obsatro.navui.setting.last.country.code", null));
        return DistanceFormattingUtil.FormatterType.getFormatterType(SettingsUtils.getListSetting(
                systemSettings, "com.obsatro.navui.setting.Distance", DistanceSpeedUnits.class), countryId);
    }

    /**
     * The routine returns unit information if task context has not been created yet, this checks the locale of the application's configuration.
     *
     * @return concrete measure unit (metric/imperial).
     */
    public static DistanceSpeedUnits getDistanceSpeedUnitsWhenTaskContextNotReady(SystemContext context) {
        // Only the application locale's country counts here, not the last known country.
        // getISO3Country throws MissingResourceException when the country has no three-letter
        // code.
        Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;

        // Matching relies on getIsoCode using the same three-letter form that getISO3Country
        // returns. Any locale that is not USA or GBR falls back to KILOMETERS.
        if (locale.getISO3Country().equals(CountryId.COUNTRY_USA.getIsoCode())) {
            return DistanceSpeedUnits.MILES_FEET;
        } else if (locale.getISO3Country().equals(CountryId.COUNTRY_GBR.getIsoCode())) {
            return DistanceSpeedUnits.MILES_YARD;
        } else {
            return DistanceSpeedUnits.KILOMETERS;
        }
    }


}
