package com.obsatro.navui.taskkit;

import java.io.Serializable;

/**
 * The interface for country metadata access.
 */
public interface CountryMetadata extends Serializable {
    /**
     * Get the country name.
     * 
     * @return the country name.
     */
    public abstract String getCountryName();

    /**
     * Get the country code in an ISO 3166-1 format (2 chars).
     * 
     * @return the country code in an ISO 3166-1 format (2 chars). null in case of no valid ISO code.
     */
    public abstract String getCountryISOCode();

    /**
     * Get the language code in an ISO 639-2/T format (3 chars).
     * 
     * @return the language code in an ISO 639-2/T format (3 chars). null in case of no valid ISO code.
     */
    public abstract String getLanguageISOCode();

    /**
     * Get the script code in an ISO 15924 format (xxxx).
     * 
     * @return the script code in an ISO 15924 format (xxxx). null in case of no valid ISO code.
     */
    public abstract String getScriptISOCode();

    /**
     * Get the language code.
     * 
     * @return the language code. 0 in case of no valid language code.
     */
    public abstract long getLanguageCode();
    
    /**
     * Get the country handle.
     * 
     * @return the country handle. 0 in case of no valid handle.
     */
    public abstract long getCountryHandle();
}
