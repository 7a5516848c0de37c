package com.obsatro.reflection2.iRoute;

/**
 * Each mask is a single bit, so masks can be OR-ed into one value: highway plus toll road gives
 * 0x3.
 */
public interface iRoute
{
    // Definition of constants

    static final byte KiRouteRoadTypeHighwayMask = 0x1;
    static final byte KiRouteRoadTypeTollRoadMask = 0x2;
    static final byte KiRouteRoadTypeUnpavedRoadMask = 0x4;
    static final byte KiRouteRoadTypeFerryMask = 0x8;
    static final byte KiRouteRoadTypeHighOccupancyVehiclesLaneMask = 0x10;
    static final byte KiRouteRoadTypeNoDrivingMask = 0x20;
    static final byte KiRouteRoadTypeVehicleRestrictedMask = 0x40;
}
