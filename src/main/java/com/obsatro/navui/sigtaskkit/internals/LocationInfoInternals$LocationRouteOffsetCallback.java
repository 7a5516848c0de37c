/*
 * Callback receiving a route, a list with one integer offset per waypoint, and an error code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;

import java.util.List;

public interface LocationInfoInternals$LocationRouteOffsetCallback {
    void onRouteOffsets(SigRoute route, List<java.lang.Integer> waypointOffset, int errorCode);
}
