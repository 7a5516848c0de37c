package com.obsatro.navui.util.locale.formatter;

import java.util.Locale;

/**
 * Produces text for a given locale; the target locale is passed on each call rather than held by
 * the implementation.
 */
@SuppressWarnings("PMD.ShortMethodName")
public interface LocaleFormatter {

    /**
     * Returns a {@link String} formatted for the specified {@link Locale}.
     * 
     * @param newLocale The locale representing the language and region the formatted output should
     *        comply to.
     * @return A string formatted for the locale specified.
     */
    String formatLocale(Locale newLocale);

}
