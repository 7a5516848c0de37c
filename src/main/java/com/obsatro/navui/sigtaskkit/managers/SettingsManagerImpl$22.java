/*
 * Updates the manager's home country from a string setting that holds an ISO 3166 code. When the
 * country is known, it also forwards that country to the navigation settings layer under
 * HOME_COUNTRY.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$HomeCountrySetting;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

class SettingsManagerImpl$22 implements SystemSettings.OnSettingChangeListener {
    final /* synthetic */ SettingsManagerImpl this$0;

     SettingsManagerImpl$22(SettingsManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSettingChanged(SystemSettings source, String key) {
        // A missing key falls back to the code of COUNTRY_UNKNOWN, and getCountryId turns the
        // stored string into a CountryId.
        this.this$0.homeCountry = ISO3166Map.getCountryId(this.this$0.settings.getString(key, ISO3166Map.CountryId.COUNTRY_UNKNOWN.getIsoCode()));
        if (Log.debugEnabled) {
            new StringBuilder("home country: ").append(this.this$0.homeCountry);
        }
        // For COUNTRY_UNKNOWN only the field changes. HOME_COUNTRY is not written, so the
        // navigation layer keeps its earlier value.
        if (this.this$0.homeCountry != ISO3166Map.CountryId.COUNTRY_UNKNOWN) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder("setSetting(HOME_COUNTRY,").append(this.this$0.homeCountry.getIsoCode()).append(")");
            }
            this.this$0.settingsInternals.setSetting(NavSettingKey.HOME_COUNTRY, new NavSettingKey$HomeCountrySetting(this.this$0.homeCountry), this.this$0);
        }
    }
}
