package com.obsatro.navui.mobileappkit.util;

import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * Loads the flag of a country.
 */
public interface CountryFlagLoader {

    /**
     * @param locale a locale whose country names the flag
     * @return the flag of the locale's country
     */
    Drawable loadByLocale(Locale locale);
}
