package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.util.NuanceLanguageCodeUtil;

/**
 * Keeps the locale of the speech framework and the speech language (Nuance language code) that
 * belongs to it.
 */
public class LocaleManager {

    private String locale;
    private String speechLanguage;

    /**
     * Sets the locale, for example "en_gb", and looks up its speech language.
     */
    public synchronized void setLocale(final String locale) {
        this.locale = locale;
        this.speechLanguage = NuanceLanguageCodeUtil.getSpeechLocaleForGivenLocale(locale);
    }

    public synchronized String getLocale() {
        return locale;
    }

    /**
     * @return true when speech supports the current locale.
     */
    public synchronized boolean isCurrentLocaleSupported() {
        return speechLanguage != null;
    }

    /**
     * @return the speech language of the locale, or its plain Nuance code ("000" when unknown)
     *         when speech does not support it.
     */
    public synchronized String getSpeechLanguage() {
        return speechLanguage != null ? speechLanguage : NuanceLanguageCodeUtil.getNuanceLanguageCode(locale);
    }
}
