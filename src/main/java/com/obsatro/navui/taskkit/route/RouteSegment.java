package com.obsatro.navui.taskkit.route;

import java.io.Serializable;

/**
 * The RouteSegment interface defines the interface for a segment of a route, which is (part of)
 * an instruction, a route mode indicator, an highway, ferry, tunnel or traffic incident.
 *
 */
public interface RouteSegment extends Serializable {

    /**
     * The SegmentType defines the type of a segment.
     *
     */
    enum SegmentType {

        /**
         * An instruction.
         */
        INSTRUCTION,

        /**
         * An instruction that spans multiple route segments (sign posts for instance).
         */
        INSTRUCTION_SPAN,

        /**
         * An destination instruction.
         */
        DESTINATION_INSTRUCTION,

        /**
         * An highway.
         */
        HIGHWAY,

        /**
         * A ferry.
         */
        FERRY,

        /**
         * A toll road.
         */
        TOLL,

        /**
         * A tunnel.
         */
        TUNNEL,

        /**
         * A traffic incident.
         */
        TRAFFIC_INCIDENT,

        /**
         * A change in route mode.
         */
        ROUTE_MODE
    }

    /**
     * The getSegmentType method returns the type of segment.
     *
     * @return The type of segment.
     */
    SegmentType getSegmentType();

    /**
     * The getStartRouteOffset method returns the start route offset of the segment.
     *
     * @return The start route offset.
     */
    int getStartRouteOffset();

    /**
     * The getEndRouteOffset method returns the end route offset of the segment.
     * For {@link SegmentType#INSTRUCTION instructions} this equals to the start route offset.
     *
     * @return The end route offset.
     */
    int getEndRouteOffset();

    /**
     * @deprecated will always be zero. The route id of the parent route can be obtained from the
     * route. A segment can only be contained by one route, there is no link to other routes.
     * Return the id of the route this segment is part of. The value returned can change upon
     * recalculation, so no assumptions should be made on value afterwards.
     * @return The unique id of this route segment's route
     */
    long getRouteId();
}
