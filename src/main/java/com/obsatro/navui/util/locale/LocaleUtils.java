package com.obsatro.navui.util.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Provides information about the locale.
 */
public final class LocaleUtils {

    /**
     * Returns the current locale's language code.
     * 
     * @return the language code
     */
    public static String getLocaleLanguageCode(final Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        // Lowercasing follows the locale's own rules, so in a Turkish locale "I" becomes dotless
        // "ı".
        return locale.getLanguage().toLowerCase(locale);
    }

    /**
     * Returns the current locale's country code.
     * 
     * @return the country code
     */
    public static String getLocaleCountryCode(final Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        // Country codes are uppercase, so "US" becomes "us".
        return locale.getCountry().toLowerCase(locale);
    }

    /**
     * Returns the current locale's language code and country code, joined by an underscore.
     * 
     * @return the language and country code
     */
    public static String getLocaleLanguageAndCountry(final Context context) {
        // Each half reads the configuration separately. A locale with no country gives, for
        // example, "en_".
        return getLocaleLanguageCode(context) + '_' + getLocaleCountryCode(context);
    }

}
