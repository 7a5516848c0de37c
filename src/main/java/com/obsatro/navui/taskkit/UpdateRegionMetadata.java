package com.obsatro.navui.taskkit;

import java.io.Serializable;

/**
 * Metadata of one country of an update region, as needed for speech recognition.
 */
public interface UpdateRegionMetadata extends Serializable {

    /**
     * @return The engine's handle of the country.
     */
    long getCountryHandle();

    /**
     * @return The name of the country.
     */
    String getCountryName();

    /**
     * @return The engine's code of the language of the country's name.
     */
    long getNdsInternalLanguageCode();

    /**
     * @return The ISO code of the country.
     */
    String getCountryISOCode();

    /**
     * @return The ISO code of the language of the country's name.
     */
    String getLanguageISOCode();

    /**
     * @return The ISO code of the script of the country's name.
     */
    String getScriptISOCode();
}
