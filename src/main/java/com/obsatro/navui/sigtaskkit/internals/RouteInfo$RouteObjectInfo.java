package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.route.Instruction;

/**
 * Contains info about one route object.
     * That is, one item like a pieceofinterest or a routeinstruction.
     */
    public interface RouteInfo$RouteObjectInfo {
        /**
         * Offset along the route that this object applies to.
         * @return offset along route.
         */
        int getRouteOffset();

        /**
         * Gets middle coordinate of the route object.
         * @return middle coordinate.
         */
        Wgs84Coordinate getCoordinate();

        /**
         * Get travel time associated with the object.
         * For an instruction this is the time to the instruction.
         * For route avoidance locations this is the delay.
         * @return travel ime in seconds.
         */
        int getTravelTime();

        /**
         * Get item type.
         * @return type.
         */
        Instruction.Type getType();

    }
