package com.obsatro.navui.taskkit.route;

/**
 * A route element that is a segment of the route the driver can choose to avoid.
 */
public interface RouteElementsTask$AvoidableRouteSegmentProvider extends RouteElementsTask.RouteElement {

    /**
     * @return The segment of the route.
     */
    RouteSegment getRouteSegment();
}
