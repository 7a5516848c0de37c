package com.obsatro.navui.sigtaskkit.location;

/**
 * Operations performed with a POI, recorded for search logging.
 */
public enum SigPoi2$SearchLoggingOperation
{
    /** POI was displayed on the map */
    DISPLAY,
    /** POI details have been requested */
    DETAIL,
    /** navigation to POI has started */
    NAVIGATE,
    /** destination arrival has been detected */
    ARRIVE,
    /** parking operation was started with this POI */
    PARKING,
    /** phone operation was started with this POI */
    PHONE;
}
