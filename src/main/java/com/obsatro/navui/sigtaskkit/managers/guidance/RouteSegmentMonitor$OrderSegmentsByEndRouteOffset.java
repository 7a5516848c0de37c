/*
 * Sorts avoidable route segments so the one with the largest end route offset comes first.
 */
package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders segments by end route offset in descending order.
 */
final class RouteSegmentMonitor$OrderSegmentsByEndRouteOffset implements
        Serializable, Comparator<SigAvoidableRouteSegment> {

    @Override
    public int compare(SigAvoidableRouteSegment s1,
            SigAvoidableRouteSegment s2) {
        // Subtracting s1's offset from s2's gives descending order: ends of 500 and 200 compare to
        // 200 - 500 = -300, so the 500 segment sorts first.
        return s2.getEndRouteOffset() - s1.getEndRouteOffset();
    }
}
