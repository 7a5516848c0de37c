/*
 * Search target kinds numbered 0 to 10 as short constants; the proxies send a search's target as
 * one unsigned byte, and no code shown checks the value against this list.
 */
package com.obsatro.reflection2.iSearchLogging;

/**
 * Targets
 * 
 * <p>Possible value holder class for enumeration TiSearchLoggingTarget</p>
*/
public final class iSearchLogging$TiSearchLoggingTarget {

    public static final short EiSearchLoggingTargetNearYou = 0;
    public static final short EiSearchLoggingTargetNearPointOnMap = 1;
    public static final short EiSearchLoggingTargetNearFavorite = 2;
    public static final short EiSearchLoggingTargetNearAddress = 3;
    public static final short EiSearchLoggingTargetNearDestination = 4;
    public static final short EiSearchLoggingTargetNearHome = 5;
    public static final short EiSearchLoggingTargetNearPoi = 6;
    public static final short EiSearchLoggingTargetNearLatLon = 7;
    public static final short EiSearchLoggingTargetInCity = 8;
    public static final short EiSearchLoggingTargetAlongRoute = 9;
    public static final short EiSearchLoggingTargetRecentDestination = 10;
}
