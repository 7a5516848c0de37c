package com.obsatro.navui.taskkit;

import java.util.List;

/**
 * Interface for access to country metadata package information. 
 */
public interface CountryMetadataPackage {
    /**
     * Get the country URI list.
     * 
     * @return the country URI list. null in case of no list.
     */
    public abstract String getCountryURI();
    
    /**
     * Get the update region id.
     * 
     * @return the update region id. -1 in case of no region.
     */
    public long getUpdateRegionId();
        
    /**
     * Get the country metadata list.
     * 
     * @return the country metadata list. null in case of no list.
     */
    public abstract List<CountryMetadata> getCountryMetadata();
}
