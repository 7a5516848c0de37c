package com.obsatro.navui.taskkit;

import java.io.Serializable;

/**
 * The interface for country id access.
 */
public interface CountryInfo extends Serializable {
    /**
     * Get the country display name.
     * 
     * @return the country display name.
     */
    public String getDisplayName();
    
    /**
     * Get the country ISO code.
     * 
     * @return the country ISO code.
     */
    public String getIsoCode();

    /**
     * Get the country Id.
     * 
     * @return the country id.
     */
    public long getId();
    
    
}
