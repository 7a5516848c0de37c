package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.taskkit.route.RouteSegment;

import java.util.List;

/**
 * Avoidable segment listener.
 */
public interface RouteInfo$AvoidableRouteSegmentsListener {
    /**
     * Avoidable segments become available.
     * @param route The SigRoute for which avoidable route segments are found.
     * @param segments List of RouteSegments and their costs.
     */
    void onAvoidableSegmentInfo(SigRoute route, List<RouteSegment> segments);

    /**
     * Avoidable segments not available.
     */
    void onAvoidableSegmentInfoFailure();
}
