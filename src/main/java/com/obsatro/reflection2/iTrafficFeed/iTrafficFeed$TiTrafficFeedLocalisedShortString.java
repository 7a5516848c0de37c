package com.obsatro.reflection2.iTrafficFeed;

public final class iTrafficFeed$TiTrafficFeedLocalisedShortString {
    /**
     * Locale code of this localisation.
     */
    public final String localeCode;

    /**
     * Country code of this localisation.
     */
    public final String countryCode;

    /**
     * Localised string of this localisation.
     */
    public final String text;

    /**
     * Any of the three strings may be null. localeCode is limited to KiTrafficFeedLocaleCodeSize
     * (255) characters and countryCode to KiTrafficFeedISOCountryCodeSize (2).
     */
    public iTrafficFeed$TiTrafficFeedLocalisedShortString(final String localeCode, final String countryCode, final String text) {
        super();
        this.localeCode = localeCode;
        this.countryCode = countryCode;
        this.text = text;
    }
}
