package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/** Home country settings: country id. */
public final class NavSettingKey$HomeCountrySetting implements NavSettingKey$NavSettingValue {

    private final ISO3166Map.CountryId country;

    /**
     * Create home country reference
     * @param countryId valid country id object of type {@link ISO3166Map$CountryId}
     */
    public NavSettingKey$HomeCountrySetting(ISO3166Map.CountryId countryId) {
        this.country = countryId;
    }

    /**
     * String representation of the iso code of the country
     * @param isoCountryCode iso country code
     */
    public NavSettingKey$HomeCountrySetting(String isoCountryCode) {
        this.country = ISO3166Map.getCountryId(isoCountryCode);
    }

    @Override
    public final iSetting2$TiSetting2Value getTiSetting2Value() {
        return iSetting2$TiSetting2Value.EiSetting2ValueTypeString(country.getIsoCode());
    }

    @Override
    public final boolean equals(iSetting2$TiSetting2Value iSetting2Value) {
        return SettingsUtil.compareSetting2Value(iSetting2Value, country.getIsoCode(), false);
    }

    /**
     * The country id object representing the current value of the setting
     * @return the country id
     */
    public final ISO3166Map.CountryId getCountry() {
        return country;
    }
}
