package com.obsatro.navui.taskkit;

import java.util.List;

/**
 * Represents a Point of Interest (POI).
 * 
 */
public interface Poi2 extends Location2 {

    /**
     * Gives access to the category to which this POI belongs.
     * 
     * @return the POI category.
     */
    PoiCategory getCategory();

    /**
     * Gives access to the remaining time from the beginning of the route to reach this POI, if available.
     * 
     * @return the remaining time from the beginning of the route to reach this
     *         POI, in seconds, or -1 if no route is active or the remaining
     *         time hasn't been calculated yet, or 0 if info is not available
     *         due errors.
     */
    int getDrivingOffsetOnRoute();

    /**
     * Sets the searchData and its searchTarget to use for a search which returns this destination.
     *
     * @param searchData   It has place name which is either POI name or other geographical
     *                     information like country , region name, city etc.
     * @param searchTarget tells which is type of the above place name. It tells whether the place name is
     *                     poi name , category type name or city name.
     */
    void setSearchData(String searchData, Poi2$SearchTarget searchTarget);

    /**
     * Gets a list of brand names to which this POI belongs.
     * 
     * @return a list of brand names to which this POI belongs, or null if not
     *         available.
     */
    List<String> getBrandNames();

    /**
     * Gives access to the icon set id for this Poi.
     * 
     * @return the icon set id.
     */
    String getIconSetId();

    /**
     * Gives access to the localized address string for this Poi.
     * 
     * @return Address string for this poi. 
     */
    String getLocalizedAddress();
    
    /**
     * Get the ID of the logo provider
     * 
     * @return ID of the logo provider
     */
    String getProviderLogoId();
    /**
     * 
     * @return list of Poi Fuel details
     */
    List<PoiFuelDetails> getFuelDetails();
    
    /**
     * Gives access to the telephone number for this Poi.
     * 
     * @return the telephone number or null if not available.
     */
    String getTelephoneNumber();
}
