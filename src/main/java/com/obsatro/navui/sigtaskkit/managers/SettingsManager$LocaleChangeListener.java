package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;

/**
 * Interface implemented by classes who want to receive notification of locale changes.
 */
public interface SettingsManager$LocaleChangeListener {
    /**
     * Called when locale changes.
     * 
     * @param newLocale The new Locale
     */
    void onLocaleChange(NavSettingKey$NavLocale newLocale);
}
