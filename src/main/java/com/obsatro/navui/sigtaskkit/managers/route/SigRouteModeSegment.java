/*
 * Value object for a stretch of a route between a start and an end route offset that uses one mode
 * type and is flagged active or not. All fields are final and set once in the constructor, and the
 * segment type it reports is always ROUTE_MODE.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.RouteModeSegment;
import com.obsatro.navui.taskkit.route.RouteModeSegment.ModeType;
import com.obsatro.navui.taskkit.route.RouteSegment.SegmentType;

public class SigRouteModeSegment implements RouteModeSegment
{
    private final long        routeId;

    private final int         startRouteOffset;

    private final int         endRouteOffset;

    private final ModeType    modeType;

    private final boolean     active;

    /**
     * Stores the values as given; nothing checks that the start offset lies below the end offset.
     */
    public SigRouteModeSegment(final long f_routeId,
                               final int f_startRouteOffset,
                               final int f_endRouteOffset,
                               final ModeType f_modeType,
                               final boolean f_active)
    {
        routeId = f_routeId;
        startRouteOffset = f_startRouteOffset;
        endRouteOffset = f_endRouteOffset;
        modeType = f_modeType;
        active = f_active;
    }

    @Override
    public long getRouteId()
    {
        return routeId;
    }

    @Override
    public SegmentType getSegmentType()
    {
        return SegmentType.ROUTE_MODE;
    }

    @Override
    public int getStartRouteOffset()
    {
        return startRouteOffset;
    }

    @Override
    public int getEndRouteOffset()
    {
        return endRouteOffset;
    }

    @Override
    public ModeType getModeType()
    {
        return modeType;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

}
