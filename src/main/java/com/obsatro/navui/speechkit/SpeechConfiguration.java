package com.obsatro.navui.speechkit;

import com.obsatro.navui.taskkit.UpdateRegionMetadataPackage;
import com.obsatro.navui.taskkit.mapselection.MapDetails;

import java.util.List;

/**
 * Directories and map metadata the speech kit reads. The speech kit only reads them through this
 * interface and never sets them.
 */
public interface SpeechConfiguration {
    
    /**
     * Gets the speech data directory.
     * 
     * @return the data directory
     */
    String getDataDirectory();
    
    /**
     * Gets the speech data directory for dynamic data.
     * 
     * @return the data directory
     */
    String getDynamicDataDirectory();
    
    /**
     * Gets the map data directory.
     * 
     * @return the data directory
     */
    String getMapDataDirectory();
    
    /**
     * Gets meta data about the currently installed regions for instance the installed version number and the latest available version number in
     * the update region.
     * 
     * @return the regions with their corresponding meta data.
     */
    List<UpdateRegionMetadataPackage> getUpdateRegionMetaData();
    
    
    /**
     * Returns the details of the map that is currently active.
     */
    MapDetails getActiveMapDetails();


}
