/*
 * Formats a Locale as its display language followed by its display country in parentheses.
 */
package com.obsatro.navui.util.locale;

import com.google.common.base.Preconditions;
import com.obsatro.navui.util.locale.formatter.LocaleFormatter;

import java.util.Locale;

public class LanguageCountryLocaleFormatter implements LocaleFormatter {

    @Override
    public String formatLocale(final Locale locale) {
        Preconditions.checkNotNull(locale, "Cannot create a formatted locale info message from a null Locale");

        // Names follow the default locale, and a locale without a country yields empty
        // parentheses.
        return (locale.getDisplayLanguage() + " (" + locale.getDisplayCountry() + ")");
    }
}
