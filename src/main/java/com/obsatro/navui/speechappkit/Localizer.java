package com.obsatro.navui.speechappkit;

/**
 * Localize Strings defined inside the voice-script in Javascript
 * The string should be extracted from the localized strings from the application using the Javascript coordinator.
 */
public interface Localizer {

    /**
     * Returns the localized string based on the system's locale, eg. en-GB.
     * Returns the localized string in the system's language if localized string
     * in the specific country is not available.
     * Returns the 'unLocalizedString' parameter if localized string doesn't exist in the application Strings resource.
     * If 'unLocalizedString' is null or empty, return null
     * @param unLocalizedString
     *            String key in non-localized form
     */
    public String getLocalizedString(String unLocalizedString);

}
