package com.obsatro.reflection2.iMapErrorReport;

/***
 * A localized road or street name. In each country more than one locale will be relevant.
 */
public final class iMapErrorReport$TiMapErrorReportLocalizedStreetName {

    /**
     * A localized street name. The encoding is going to be UTF-8
     */
    public final String streetName;

    /**
     * A code for the locale e.g. "en" for English, "de" for German or "nl" for Dutch.
     * [ISO-639-1 2-letter language code]. The encoding is going to be UTF-8
     */
    public final String locale;

    /**
     * Create a localized street name
     * 
     * @param streetName
     *            street name encoded in UTF-8
     * @param locale
     *            language locale of the street name [ISO-639-1 2-letter language code]
     */
    public iMapErrorReport$TiMapErrorReportLocalizedStreetName(String streetName, String locale) {
        // Java strings are UTF-16 in memory, so the UTF-8 noted above refers to the encoded form.
        // Neither the length nor the 2-letter locale format is checked here.
        this.streetName = streetName;
        this.locale = locale;
    }

}
